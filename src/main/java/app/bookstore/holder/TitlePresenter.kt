/*
 * Binds a TitleModel onto a TitleView. The whole view is hidden when the title text is empty;
 * otherwise margins above zero are copied into its layout params and the title is set. The
 * subtitle area is then either made invisible or filled in and wired to a click listener. That
 * listener keeps the model captured at bind time, opens its clickUrl through ReaderUtils and then
 * reports the model's log event.
 */
package app.bookstore.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.dalreria.reader.R
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel

import mvp.BasePresenter

import util.AppUtils
import app.permission.guide.ReaderUtils

class TitlePresenter(view: TitleView) :
    BasePresenter<TitleView, TitleModel>(view) {
    override fun bind(model: TitleModel?) {
        model ?: return
        if (AppUtils.isEmptyText(model.titleText)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
        // The view must already carry MarginLayoutParams or this cast throws. Only margins above
        // zero are written, so a zero or negative value keeps whatever margin the view already
        // had, which matters when a view is bound again.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        if (model.topMargin > 0) {
            params.topMargin = model.topMargin
        }
        if (model.leftMargin > 0) {
            params.setMarginStart(model.leftMargin)
        }
        if (model.rightMargin > 0) {
            params.setMarginEnd(model.rightMargin)
        }
        //设置标题
        val title = view.findViewById(R.id.title) as TextView
        title.text = model.titleText
        //设置子标题
        if (AppUtils.isEmptyText(model.subTitle)) {
            val layout = view.findViewById(R.id.right_text_layout) as LinearLayout
            layout.visibility = View.INVISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.right_text_layout).visibility = View.VISIBLE
            val more = view.findViewById(R.id.more) as TextView
            more.text = model.subTitle
            view.findViewById<TextView>(R.id.more)
                .setOnClickListener(TitleClickListener(model))
        }
    }

    private class TitleClickListener(
        private val model: TitleModel
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            ReaderUtils.navigateToUri(model.clickUrl)
            ReaderUtils.reportEventWithParams(
                model.logModel?.eventName,
                model.logModel?.eventProperties
            )
        }
    }
}
