// Stand-in for com.mumu.dialog.LoadingDialog (a loading-dialog library not on Maven Central).
package com.mumu.dialog;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
