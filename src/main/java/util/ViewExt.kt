/*
 * Kotlin extensions for views and fragments: inflation, click debouncing, background loading, and
 * event reporting that forwards to ReaderUtils.
 */
package util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.permission.guide.ReaderUtils
import app.ui.click.DebounceClickListener
import app.ui.click.DialogDismissTask
import com.dalreria.android.core.config.AppConfig
import kotlin.jvm.internal.Ref

/** Inflates layout with this group's layout params, without attaching it. */
fun ViewGroup.inflateView(layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)

/** A click that is dropped when it comes less than time ms after the previous accepted one. */
fun <T : View> T.setOnClickWithTrigger(time: Long = 600, clickListener: (T) -> Unit) {
    // DebounceClickListener reads the interval from this tag
    setTag(1123461123, time)
    // The listener wraps the view, so the lambda always receives the typed receiver rather than
    // the View passed to onClick.
    setOnClickListener(DebounceClickListener(this) { clickListener(this) })
}

/** Runs load on the app's executor; onResult gets its result on the main thread while the fragment is shown. */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.asyncLoad(load: () -> T?, onResult: (T?) -> Unit) {
    // The wrapper casts the untyped result back to T?. The cast cannot fail at that point because
    // the value comes from load, which returns T?.
    AppConfig.postTask(DialogDismissTask(this, load, { onResult(it as T?) }, Ref.ObjectRef()))
}

/**
 * Both functions report through ReaderUtils, and the second also sends the params with the event
 * name.
 */
fun logEvent(event: String) = ReaderUtils.reportEvent(event)

fun logReportEvent(event: String, params: Map<String, String>) = ReaderUtils.reportEventWithParams(event, params)
