/*
 * Binds a four-slot module. A TitleModel built from the model's title goes to a TitlePresenter,
 * and every store item is stamped with the module's id. Then the first four items are bound
 * through StoreItemPresenter to item1 to item4. Each slot gets its own gradient drawable and text
 * colour. A null model returns early, and a non-ShuangwenModel fails at the cast.
 */
package app.bookstore.holder

import androidx.core.content.ContextCompat
import com.dalreria.android.ui.mvp.BaseModel
import com.dalreria.reader.R
import com.dalreria.reader.main.widget.TitleView
import com.dalreria.reader.ui.bookstore.mvp.model.ShuangwenModel
import com.dalreria.reader.ui.bookstore.mvp.model.TitleModel
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenItemView
import com.dalreria.reader.ui.bookstore.mvp.view.ShuangwenView
import mvp.BasePresenter

class ShuangwenPresenter(view: ShuangwenView) : BasePresenter<ShuangwenView, BaseModel?>(view) {
    override fun bind(baseModel: BaseModel?) {
        if (baseModel == null) {
            return
        }
        baseModel as ShuangwenModel
        val presenter = TitlePresenter(view.findCachedViewById(R.id.titleView) as TitleView)
        // A new TitleModel is built carrying only titleText; its other fields keep their defaults.
        val titleModel = TitleModel()
        titleModel.titleText = baseModel.title
        presenter.bind(titleModel)

        // Each item receives the module's id before binding, so the item presenters can read it;
        // the safe call skips this when the list is null.
        baseModel.storeItemModelList?.forEach {
            it.moduleId = baseModel.moduleId
        }
        // The slot count is fixed at four, so storeItemModelList must hold at least four items;
        // with three, indexing [3] throws IndexOutOfBoundsException. Items beyond the fourth are
        // not shown.
        for (i in 0..3) {
            when(i) {
                0 -> {
                    val itemPresenter = StoreItemPresenter(view.findCachedViewById(R.id.item1) as ShuangwenItemView)
                    // Slot i (0 to 3) uses shuangwen_text_(i+1) as the colour and
                    // round_gradient_(i+1) as the drawable. The colour is resolved from the view's
                    // context on each bind and passed as the third argument.
                    val beginColor = ContextCompat.getColor(view.context, R.color.shuangwen_text_1)
                    itemPresenter.bind(
                        baseModel.storeItemModelList[i],
                        com.dalreria.noval.R.drawable.round_gradient_1,
                        beginColor
                    )
                }
                1 -> {
                    val itemPresenter = StoreItemPresenter(view.findCachedViewById(R.id.item2) as ShuangwenItemView)
                    val beginColor = ContextCompat.getColor(view.context, R.color.shuangwen_text_2)
                    itemPresenter.bind(
                        baseModel.storeItemModelList[i],
                        com.dalreria.noval.R.drawable.round_gradient_2,
                        beginColor
                    )
                }
                2 -> {
                    val itemPresenter = StoreItemPresenter(view.findCachedViewById(R.id.item3) as ShuangwenItemView)
                    val beginColor = ContextCompat.getColor(view.context, R.color.shuangwen_text_3)
                    itemPresenter.bind(
                        baseModel.storeItemModelList[i],
                        com.dalreria.noval.R.drawable.round_gradient_3,
                        beginColor
                    )
                }
                3 -> {
                    val itemPresenter = StoreItemPresenter(view.findCachedViewById(R.id.item4) as ShuangwenItemView)
                    val beginColor = ContextCompat.getColor(view.context, R.color.shuangwen_text_4)
                    itemPresenter.bind(
                        baseModel.storeItemModelList[i],
                        com.dalreria.noval.R.drawable.round_gradient_4,
                        beginColor
                    )
                }
            }
        }
    }
}
