/*
 * A bottom-style login dialog. Creating it posts a book-record sync task. Its view wires the
 * agreement checkbox and the WeChat login, phone login and close buttons to
 * LoginDialogClickListener modes 0 to 3, then makes the window transparent, full width and content
 * high.
 */
package com.dalreria.reader.ui.my;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.BookRecordSyncManager;
import com.dalreria.reader.R;
import com.dalreria.reader.common.fixspan.QMUISpanTouchFixCheckedTextView;
import com.dalreria.reader.common.ui.dialog.SafeDialogFragment;

import app.book.BookRecordSyncTask;
import app.reader.stats.LinkClickSpan;
import app.permission.guide.ReaderUtils;

import unnamed.LoginDialogClickListener;

public final class LoginDialog extends SafeDialogFragment {
    public QMUISpanTouchFixCheckedTextView agreementView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title-less style set in onCreate, before the dialog is built.
        this.setStyle(STYLE_NO_TITLE, R.style.core__dialog);
        // A null manager instance throws NullPointerException before the sync task is posted.
        if (BookRecordSyncManager.INSTANCE == null) {
            throw null;
        }
        // Each time the dialog is created, BookRecordSyncTask is queued through AppConfig.
        AppConfig.postTask(BookRecordSyncTask.INSTANCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        } else {
            // The layout is inflated with the container passed as root.
            View view = View.inflate(this.getContext(), R.layout.dialog_login, container);
            View agreeProtocol = view.findViewById(com.dalreria.noval.R.id.agreeProtocol);
            // Throws if the layout lacks agreeProtocol, so the cast below never sees null.
            Intrinsics.checkNotNullExpressionValue(agreeProtocol, "view.findViewById(R.id.agreeProtocol)");
            this.agreementView = (QMUISpanTouchFixCheckedTextView) agreeProtocol;
            // The same agreement text as the phone login screen, with no extra highlights or
            // spans.
            Spanned spanned = ReaderUtils.highlightTexts(this.getString(R.string.text_login_dialog_user_protocol),
                    new String[]{}, "",
                    14,
                    new LinkClickSpan[]{});
            CheckedTextView agreement = this.agreementView;
            // Guards the field just assigned; a null field throws an uninitialized-property
            // exception.
            if (agreement == null) {
                Intrinsics.throwUninitializedPropertyAccessException("agreementProtocol");
                throw null;
            } else {
                agreement.setText(spanned);
                // Mode 0 receives the checkbox itself, and modes 1 to 3 receive the dialog.
                agreement.setOnClickListener(new LoginDialogClickListener(0, agreement));
                view.findViewById(R.id.loginByWechat).setOnClickListener(new LoginDialogClickListener(1, this));
                view.findViewById(R.id.loginByPhone).setOnClickListener(new LoginDialogClickListener(2, this));
                view.findViewById(com.dalreria.noval.R.id.close).setOnClickListener(new LoginDialogClickListener(3, this));
                // The dialog or its window may be absent, and then the window styling is skipped.
                Dialog dialog = this.getDialog();
                Window window;
                if (dialog != null)
                    window = dialog.getWindow();
                else
                    window = null;
                if (window != null) {
                    // The transparent window background lets the layout's own background and shape
                    // show through.
                    window.setBackgroundDrawableResource(R.color.transparent);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // MATCH_PARENT width with WRAP_CONTENT height spans the screen width and keeps
                    // the height to the content.
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(attributes);
                }

                return view;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDialogViewDestroyed() {
    }
}
