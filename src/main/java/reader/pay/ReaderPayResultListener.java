/*
 * Reacts to payment outcomes inside the reader. Cancel and failure both hide the loading indicator
 * and show the pay layout again, and failure also tracks an unsuccessful unlock. Success marks an
 * unlock as requested, tracks success, and after three seconds asks the activity to unlock the
 * page loader's current chapter.
 */
package reader.pay;

import android.view.View;

import com.dalreria.pay.PayResultListener;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.reader.ReaderActivity;

import util.ToastUtils;

public final class ReaderPayResultListener implements PayResultListener {
    public final ReaderActivity activity;

    @Override
    public void onCancel() {
        PayResultListener.DefaultImpls.onCancel(this);
        this.activity.hideLoading();
        this.activity.findViewById(R.id.payLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure() {
        PayResultListener.DefaultImpls.onFailure(this);
        this.activity.hideLoading();
        this.activity.trackUnlockResult(false);
        this.activity.findViewById(R.id.payLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast("", false);
        this.activity.unlockRequested = true;
        // The chapter id is read when the delayed task runs, not when payment succeeds, so a page
        // turn during the three seconds changes which chapter is requested.
        ToastUtils.mainHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.requestUnlockChapter(activity
                        .getPageLoader()
                        .getChapterId()
                );
            }
        }, 3000L);

        this.activity.trackUnlockResult(true);
    }

    public ReaderPayResultListener(ReaderActivity activity) {
        this.activity = activity;
    }
}
