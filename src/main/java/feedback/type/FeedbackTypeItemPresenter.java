/*
 * Binds a feedback-type model to its checkable row: the label comes from the name and the checked
 * state from the model, and a fresh listener writes later toggles back into that same model.
 */
package feedback.type;

import com.dalreria.android.ui.mvp.BaseModel;
import com.dalreria.reader.ui.my.feedback.FeedbackTypeItemView;
import com.dalreria.reader.ui.my.feedback.FeedbackTypeMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import mvp.BasePresenter;

public final class FeedbackTypeItemPresenter extends BasePresenter {

    public FeedbackTypeItemPresenter(@NotNull FeedbackTypeItemView view) {
        super(view);
    }

    @Override
    public void bind(@Nullable BaseModel baseModel) {
        FeedbackTypeMode model = (FeedbackTypeMode) baseModel;
        // A null model leaves the row untouched. The checked state is applied before this model's
        // listener is attached, so that call cannot write back into this model.
        if (model != null) {
            ((FeedbackTypeItemView) view).setText(model.getName());
            ((FeedbackTypeItemView) view).setChecked(model.isSelect());
            ((FeedbackTypeItemView) view).setOnCheckedChangeListener(new FeedbackTypeCheckListener(model));
        }
    }
}
