/*
 * Captures the reader's error view into a bitmap the first time it runs. If the page loader is
 * showing an error page, it refreshes that page so the page picks up the new bitmap. Runs after
 * the bitmap exists do nothing.
 */
package reader.pay;

import android.view.View;

import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

import app.permission.guide.ReaderUtils;

public final class ErrorViewInitTask implements Runnable {
    public final ReaderActivity activity;

    @Override
    public final void run() {
        if (this.activity.errorPageBitmap == null) {
            View errorView = this.activity.getErrorView();
            this.activity.errorPageBitmap = ReaderUtils.captureView(errorView, -1);
            if (this.activity.getPageLoader().status == PageStatus.STATUS_ERROR) {
                this.activity.getPageLoader().refreshPage();
            }
        }
    }

    public ErrorViewInitTask(ReaderActivity activity) {
        this.activity = activity;
    }
}
