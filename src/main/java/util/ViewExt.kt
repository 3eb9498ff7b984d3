package util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.click.DebounceClickListener

/** Inflates layout with this group's layout params, without attaching it. */
fun ViewGroup.inflateView(layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)

/** A click that is dropped when it comes less than time ms after the previous one. */
fun <T : View> T.setOnClickWithTrigger(time: Long = 600, clickListener: (T) -> Unit) {
    // DebounceClickListener reads the interval from this tag
    setTag(1123461123, time)
    setOnClickListener(DebounceClickListener(this) { clickListener(this) })
}
