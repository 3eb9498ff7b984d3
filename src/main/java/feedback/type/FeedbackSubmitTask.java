/*
 * Posts user feedback to the server and reports the outcome through the view model's success
 * LiveData. The content is always sent, and the contact is added only when it is non-null. An
 * InternalException, ApiException or HttpException is printed and reported as false, so a failed
 * request still posts a value.
 */
package feedback.type;

import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.reader.ui.my.feedback.FeedbackViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import com.dalreria.android.core.api.ApiClient;
import app.net2.NameValue;
import app.main.reader.data.api.FeedbackApi;

public final class FeedbackSubmitTask implements Runnable {

    @NotNull
    public final FeedbackViewModel viewModel;

    @NotNull
    public final String content;

    @Nullable
    public final String contact;

    @Override
    public final void run() {
        boolean success = false;
        ApiClient api = (FeedbackApi) viewModel.getApi();
        if (api == null) {
            throw null;
        }
        // The capacity of 1 is only an initial size, and the list grows when the contact is added.
        ArrayList<NameValue> params = new ArrayList<>(1);
        params.add(new NameValue("content", content));
        if (contact != null) {
            params.add(new NameValue("contact", contact));
        }
        try {
            success = api.postWithParams("/api/open/feedback", params).getData(false);
        } catch (InternalException | ApiException | HttpException e) {
            e.printStackTrace();
        }
        // postValue may be called from any thread, so the result reaches observers wherever this
        // task runs.
        viewModel.getSuccess().postValue(success);
    }

    public FeedbackSubmitTask(@NotNull FeedbackViewModel viewModel, @NotNull String content, @Nullable String contact) {
        this.viewModel = viewModel;
        this.content = content;
        this.contact = contact;
    }
}
