/*
 * Hides the reader's loading indicator with INVISIBLE, which keeps its layout space, unlike GONE.
 */
package reader.pay;

import android.view.View;

import com.dalreria.reader.R;
import com.dalreria.reader.ui.reader.ReaderActivity;

public final class HideLoadingTask implements Runnable {

    public final ReaderActivity activity;

    @Override
    public final void run() {
        View loading = this.activity.findViewById(R.id.loading);
        loading.setVisibility(View.INVISIBLE);
    }

    public HideLoadingTask(ReaderActivity activity) {
        this.activity = activity;
    }
}
