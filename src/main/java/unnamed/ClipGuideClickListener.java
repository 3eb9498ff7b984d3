/*
 * Handles the two buttons of a ClipGuideDialog, chosen by action: 0 opens the dialog's url through
 * ARouter and then dismisses, or shows a failure toast when the url is empty; 1 only dismisses.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import util.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.noval.R;
import com.dalreria.reader.ui.dialog.ClipGuideDialog;
import kotlin.jvm.internal.Intrinsics;
import util.AppUtils;

public final class ClipGuideClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed Object, so every use casts it to ClipGuideDialog.
     */
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action != 0) {
            if (action == 1) {
                ((ClipGuideDialog) this.dialog).dismiss();
                return;
            }
            throw null;
        } else if (AppUtils.isEmptyText(((ClipGuideDialog) this.dialog).url)) {
            ToastUtils.showStringRes(R.string.text_tips_open_book_failure);
        } else {
            ARouter instance = ARouter.getInstance();
            String url = ((ClipGuideDialog) this.dialog).url;
            if (url == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Uri uri = Uri.parse(url);
            instance.build(uri).navigation();
            ((ClipGuideDialog) this.dialog).dismiss();
        }
    }

    public ClipGuideClickListener(int action, Object dialog) {
        this.action = action;
        this.dialog = dialog;
    }
}
