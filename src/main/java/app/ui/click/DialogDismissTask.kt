/*
 * Runs task on the calling thread and posts its result to the main handler. There, callback runs
 * only while the fragment is still added to a live, non-finishing activity. An ApiException shows
 * a toast with its message, and other exceptions are printed. The dialog in the ref is dismissed
 * in finally on every path.
 */
package app.ui.click

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dalreria.android.core.api.exception.ApiException
import com.mumu.dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import util.ToastUtils

class DialogDismissTask(
    private val fragment: Fragment,
    private val task: () -> Any?,
    private val callback: (Any?) -> Unit,
    private val dialogRef: Ref.ObjectRef<LoadingDialog?>
) : Runnable {
    override fun run() {
        try {
            try {
                // Exceptions thrown later by callback on the main thread are outside these catch
                // blocks.
                val result = task()
                ToastUtils.mainHandler.post {
                    val hostActivity: Activity? = fragment.activity
                    if (hostActivity != null && !hostActivity.isDestroyed && !hostActivity.isFinishing && !fragment.isDetached && fragment.isAdded && fragment.context != null && fragment.isAdded) {
                        callback(result)
                    }
                }
            } catch (exception: ApiException) {
                ToastUtils.showToast(exception.message, false)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } finally {
            // The ref is read at dismissal time, so a dialog stored after construction is still
            // dismissed.
            val dialog = dialogRef.element
            if (dialog != null) {
                dialog.dismiss()
            }
        }
    }

}
