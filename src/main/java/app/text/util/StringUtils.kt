/*
 * Provides static helpers, exposed to Java through @JvmStatic, that join strings and values with
 * string templates or StringBuilder appends. It also has thin wrappers that forward to fastjson
 * lexer and ASM classes, RecyclerView, TypedArray and Log. Builder helpers append in argument
 * order and return the builder, its accumulated string, or nothing. Several helpers reach members
 * Kotlin normally hides, which is why they suppress the visibility errors.
 */
package app.text.util

import android.content.res.TypedArray
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.asm.MethodWriter
import com.alibaba.fastjson.parser.JSONLexerBase
import com.alibaba.fastjson.parser.deserializer.ASMDeserializerFactory
import kotlin.jvm.internal.Ref

object StringUtils {
    /**
     * Reads the lexer character at the sum of the three offsets, so 2, 3 and 4 read index 9.
     */
    @JvmStatic
    fun charAtOffset(first: Int, second: Int, third: Int, lexer: JSONLexerBase) = lexer.charAt(first + second + third)

    /**
     * Example: value 5, origin 1, scale 2, offset 3 gives (5 - 1) * 2 + 3 = 11.
     */
    @JvmStatic
    fun scaleAndOffset(value: Float, origin: Float, scale: Float, offset: Float) = (value - origin) * scale + offset

    @JvmStatic
    @Suppress("EXPOSED_PARAMETER_TYPE", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
    fun addVar(builder: StringBuilder, name: String?, desc: String?, context: ASMDeserializerFactory.Context): Int {
        builder.append(name)
        builder.append(desc)
        return context.`var`(builder.toString())
    }

    @JvmStatic
    @Suppress("INVISIBLE_MEMBER")
    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        builder.append(view.exceptionLabel())
        return builder.toString()
    }

    /**
     * Template concatenation renders null as "null", so concat("id", 7) gives "id7" and
     * concat(null, 7) gives "null7".
     */
    @JvmStatic
    fun concat(text: String?, value: Int) = "$text$value"

    @JvmStatic
    fun concat(text: String?, value: Long) = "$text$value"

    @JvmStatic
    fun concat(text: String?, uri: Uri?) = "$text$uri"

    @JvmStatic
    fun concat(text: String?, value: Any?) = "$text$value"

    @JvmStatic
    fun concat(first: String?, second: String?, third: String?) = "$first$second$third"

    /**
     * The builder keeps the appended text, so repeated calls on one builder return ever longer
     * strings.
     */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Int, text: String?): String {
        builder.append(value)
        builder.append(text)
        return builder.toString()
    }

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, first: String?, second: String?, third: String?): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        return builder.toString()
    }

    /**
     * Forwards the instruction to the writer and returns a new empty StringBuilder that has no
     * link to the writer.
     */
    @JvmStatic
    fun visitMethodInsn(writer: MethodWriter, opcode: Int, owner: String?, name: String?, desc: String?): StringBuilder {
        writer.visitMethodInsn(opcode, owner, name, desc)
        return StringBuilder()
    }

    /**
     * A null text is appended as "null", not skipped.
     */
    @JvmStatic
    fun newBuilder(text: String?) = StringBuilder().append(text)

    @JvmStatic
    fun newBuilder(first: String?, value: Int, second: String?) = StringBuilder().append(first).append(value).append(second)

    @JvmStatic
    fun newBuilder(first: String?, firstValue: Int, second: String?, secondValue: Int, third: String?) =
        StringBuilder().append(first).append(firstValue).append(second).append(secondValue).append(third)

    @JvmStatic
    fun newBuilder(first: String?, second: String?) = StringBuilder().append(first).append(second)

    /**
     * If result holds a Result failure, throwOnFailure rethrows its exception; otherwise a new
     * IntRef with element 0 is returned.
     */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun newIntRef(result: Any?): Ref.IntRef {
        Result<Any?>(result).throwOnFailure()
        return Ref.IntRef()
    }

    @JvmStatic
    fun addPair(first: Int, list: ArrayList<Int>, second: Int) {
        list.add(first)
        list.add(second)
    }

    /**
     * array.getColor returns defaultColor when the attribute at index is undefined.
     */
    @JvmStatic
    fun addColor(array: TypedArray, index: Int, defaultColor: Int, list: ArrayList<Int>) {
        list.add(array.getColor(index, defaultColor))
    }

    /**
     * Logs at verbose level under the given tag, with the prefix followed by the fragment's
     * toString.
     */
    @JvmStatic
    fun logFragment(prefix: String?, fragment: Fragment?, tag: String?) {
        Log.v(tag, "$prefix$fragment")
    }

    /**
     * Returns nothing; callers read the result from the builder they passed in.
     */
    @JvmStatic
    fun appendAll(builder: StringBuilder, first: String?, second: Char, third: String?) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
    }

    @JvmStatic
    fun appendAll(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    @JvmStatic
    fun concat(first: String?, fragment: Fragment?, third: String?) = "$first$fragment$third"

    @JvmStatic
    fun concat(first: String?, second: String?) = "$first$second"

    /**
     * Works like newIntRef but returns an ObjectRef whose element starts as null.
     */
    @JvmStatic
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun newObjectRef(result: Any?): Ref.ObjectRef<Any?> {
        Result<Any?>(result).throwOnFailure()
        return Ref.ObjectRef<Any?>()
    }
}
