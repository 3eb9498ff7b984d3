/*
 * Copies a checkbox's checked state straight into the feedback-type model it was created for, so
 * the model follows the user's choice without a separate save step.
 */
package feedback.type;

import android.widget.CompoundButton;

import com.dalreria.reader.ui.my.feedback.FeedbackTypeMode;

import org.jetbrains.annotations.NotNull;

public final class FeedbackTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    @NotNull
    public final FeedbackTypeMode type;

    public FeedbackTypeCheckListener(@NotNull FeedbackTypeMode mode) {
        type = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        type.setSelect(isChecked);
    }
}
