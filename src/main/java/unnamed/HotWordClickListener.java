/*
 * Opens the search route through ARouter, passing the item's name under searchKey and navigating
 * from the clicked view's context.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.main.model.StoreItemModel;

// 书城搜索栏热词点击：以该词打开搜索
public final class HotWordClickListener implements View.OnClickListener {
    public final int index;
    public final StoreItemModel item;

    public HotWordClickListener(int index, StoreItemModel item) {
        this.index = index;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ARouter.getInstance().build("/book/search")
                .withString("searchKey", item.getName())
                .navigation(view.getContext());
    }
}
