/*
 * Collects user feedback through three inputs: a list of selectable type names, a free-text box
 * with a character counter, and a contact field. On submit it sends them as one comma-joined
 * string. The arguments choose between the tip-off and feedback type arrays, and they may supply a
 * value that leads the content. The content and contact go to FeedbackSubmitTask together with the
 * view model. When the view model's success value turns true, the fragment shows a toast and
 * finishes its activity. Child views are found through findChildView, whose cache is cleared when
 * the view is destroyed.
 */
package com.dalreria.reader.ui.my.feedback

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import util.ToastUtils
import mvp.BasePresenter
import mvp.MvpView
import feedback.type.FeedbackSubmitTask
import feedback.type.FeedbackTypeItemPresenter
import com.dalreria.reader.common.ui.widget.SimpleTextWatcher
import com.dalreria.android.core.config.AppConfig
import com.dalreria.android.ui.adapter.recyclerview.BaseRecycleAdapter
import com.dalreria.reader.R
import com.dalreria.reader.common.ui.base.BaseVMFragment
import util.AppUtils

class FeedbackFragment : BaseVMFragment<FeedbackViewModel>() {
    /**
     * Optional value from the arguments; when present, it becomes the first entry of the submitted
     * content.
     */
    private var data: String? = null
    /**
     * When true, the type list uses the TipOff string array instead of FeedbackTypes. It is false
     * when arguments are missing.
     */
    private var tipOff = false
    /**
     * Assigned only in initView, so the submit handler depends on initView having run first.
     */
    lateinit var adapter: TypeAdapter
    /**
     * Created on the first findChildView call. Keys are view ids and values are the found views,
     * which may be null.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    override fun getViewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun getLayoutId() = R.layout.f_feedback

    override fun setupViews() {
        data = arguments?.getString("ex|data")
        tipOff = arguments?.getBoolean("is_tip_off", false) ?: false
    }

    override fun initData() {

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // One selectable FeedbackTypeMode is built for each string in the chosen array, in array
        // order.
        val typeNames = resources.getStringArray(if (tipOff) R.array.TipOff else R.array.FeedbackTypes)

        val typeModes = mutableListOf<FeedbackTypeMode>()
        for (name in typeNames) {
            typeModes.add(FeedbackTypeMode(name))
        }
        adapter = TypeAdapter()
        val recycleView = findChildView(R.id.recycleView) as RecyclerView
        recycleView.adapter = adapter
        adapter.setData(typeModes)
        val feedback = findChildView(R.id.feedback) as EditText
        feedback.addTextChangedListener(object : SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable?) {
                val wordsCount = findChildView(R.id.wordsCount) as TextView
                // Shows the current length over 200; for example, 37 typed characters display as
                // 37/200.
                wordsCount.text = "${editable?.length ?: 0}/200"
            }
        })

        val submit = findChildView(R.id.submit) as TextView
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val editView = findChildView(R.id.feedback) as EditText
                // Submission is blocked only when the text box is empty and no type is selected.
                // Either one alone is enough to submit.
                if (TextUtils.isEmpty(editView.text)) {
                    val types =
                        adapter.data.filter { it.isSelect }
                    if (types.size <= 0) {
                        ToastUtils.showToast("请至少填写一项", false)
                        return
                    }
                }
                // Appends the argument value, then every selected type name, then the typed text.
                // Every entry except the text is followed by a comma.
                val joined = buildString {
                    if (data != null) {
                        append(data).append(",")
                    }
                    val types =
                        adapter.data.filter { it.isSelect }
                    for (typeMode in types) {
                        append(typeMode.name).append(",")
                    }
                    if (AppUtils.isNotEmptyText(((findChildView(R.id.feedback) as EditText).text.toString()))) {
                        append((findChildView(R.id.feedback) as EditText).text)
                    }
                }
                // Drops one trailing comma. For example, data "x" with types A and B and no text
                // builds "x,A,B," and sends "x,A,B". With text "hi", the result is "x,A,B,hi" and
                // is left unchanged.
                var content = if (joined.endsWith(",")) {
                    joined.substring(0, joined.length - 1)
                } else {
                    joined
                }
                // Sent as it is, even when the field is empty.
                val contact =
                    (findChildView(R.id.contact) as EditText).text?.toString()

                // The result is not returned here; it comes back through viewModel.success, which
                // is observed in observeViewModel.
                AppConfig.postTask(FeedbackSubmitTask(viewModel, content, contact))
            }

        })
    }

    /**
     * Both destroy callbacks clear the cache, so views from a destroyed layout are not returned
     * after the view is recreated.
     */
    override fun onViewDestroyed() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Observed with the fragment as lifecycle owner. A false value does nothing, so the screen
        // stays open.
        viewModel.success.observe(this, Observer { success ->
            if (success) {
                ToastUtils.showToast("感谢您的反馈", false)
                activity?.finish()
            }
        })
    }

    inner class TypeAdapter : BaseRecycleAdapter<FeedbackTypeMode>() {
        /**
         * Each item gets a view inflated from feedback_item_type and a FeedbackTypeItemPresenter
         * bound to it. The casts assume that layout's root is a FeedbackTypeItemView.
         */
        override fun createItemView(parent: ViewGroup, viewType: Int): MvpView {
            return AppUtils.inflateView(parent, R.layout.feedback_item_type) as FeedbackTypeItemView
        }

        override fun createPresenter(baseView: MvpView, viewType: Int): BasePresenter<*, *> {
            return FeedbackTypeItemPresenter(baseView as FeedbackTypeItemView)
        }
    }

    // Looks up a child view by id, caching the result
    fun findChildView(id: Int): View? {
        // A missing view is stored as null but looked up again on the next call, because a null
        // entry counts as a miss. Returns null when the fragment currently has no view.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val contentView = getView() ?: return null
            view = contentView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }


}
