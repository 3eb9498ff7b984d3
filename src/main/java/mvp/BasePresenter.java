/*
 * Base presenter holding its MVP view; subclasses implement bind, which must accept a null model.
 */
package mvp;

import androidx.annotation.Nullable;

import com.dalreria.android.ui.mvp.BaseModel;

public abstract class BasePresenter<V extends MvpView, M extends BaseModel> {
    public V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * 处理传入的Model，可能为null
     * @param model M
     */
    public abstract void bind(@Nullable M model);
}
