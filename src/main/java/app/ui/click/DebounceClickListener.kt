package app.ui.click

import android.view.View

class DebounceClickListener(
    private val targetView: View,
    private val listener: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // tag keys: time of the last accepted click and the minimum interval between clicks
        val lastClickTime = targetView.getTag(1123460103) as Long? ?: -601L
        val interval = currentTime - lastClickTime
        val delayInterval = targetView.getTag(1123461123) as Long? ?: 600L
        val enableClick = interval >= delayInterval
        if (enableClick) {
            targetView.setTag(1123460103, currentTime)
            listener.invoke(v)
        }
    }

}
