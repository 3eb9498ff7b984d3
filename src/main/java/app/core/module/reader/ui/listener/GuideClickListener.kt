/*
 * Detaches the guide view from its parent on any click; when the parent is not a ViewGroup, the
 * click does nothing.
 */
package app.core.module.reader.ui.listener

import android.view.View
import android.view.ViewGroup

/** A tap on the reading guide removes it. */
class GuideClickListener(private val guideView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        (guideView.parent as? ViewGroup)?.removeView(guideView)
    }
}
