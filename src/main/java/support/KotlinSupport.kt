// Stand-in for the stdlib's internal kotlin.throwOnFailure, which decompiled code calls on a Result value.
package support

object KotlinSupport {

    @JvmStatic
    fun checkResult(result: Any?) {
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        if (result is Result.Failure) throw result.exception
    }
}
