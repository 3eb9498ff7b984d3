/*
 * Shows a RecordTabFragment opened at a requested tab, with a title-bar text button that brings up
 * a confirmation dialog. Companion.start puts the tab index into the intent's "tab" extra,
 * onCreate reads it back (default 0) and passes it to the fragment as an argument, then adds the
 * button to the title bar, initially invisible. Tapping the button opens a two-button alert whose
 * positive listener is a RecordDialogListener built with this activity and whose negative listener
 * is an EmptyDialogClickListener.
 */
package com.dalreria.reader.ui.bookshelf.record;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.permission.guide.ReaderUtils;
import app.dialog.EmptyDialogClickListener;
import app.dialog.RecordDialogListener;

import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

public final class BookRecordActivity extends BaseTitleActivity {

    /**
     * Set in onCreate to the title-bar text button, which starts out invisible.
     */
    public TextView rightButton;

    /**
     * The fragment created in onCreate and handed to replaceFragment.
     */
    public RecordTabFragment tabFragment;

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) { }

        /**
         * Worked cases: start(c, ctx, 3, 2) opens tab 0, while start(c, ctx, 3, 0) opens tab 3;
         * with a null context nothing is started and no error is raised.
         */
        public static void start(Companion companion, Context context, int tab, int mask) {
            // the mask marks the tab as not given: open the first tab
            if ((mask & 2) != 0) {
                tab = 0;
            }
            if (context != null) {
                Intent intent = new Intent(context, BookRecordActivity.class);
                intent.putExtra("tab", tab);
                context.startActivity(intent);
                return;
            }
        }
    }

    @Override
    public String getTitleText() {
        return "";
    }
    /**
     * Builds a double-button alert with empty content and button texts; only the positive listener
     * gets a reference to the activity.
     */
    public static final void showClearDialog(final BookRecordActivity activity) {
        CommAlertDialog.DialogConfig config = new CommAlertDialog.DialogConfig();
        CommAlertDialog.ButtonMode buttonMode = CommAlertDialog.ButtonMode.DOUBLE_BUTTONS;
        config.setButtonMode(buttonMode);
        config.setContent("");
        config.setNegativeText("");
        config.setPositiveText("");
        config.setNegativeListener(new EmptyDialogClickListener());
        config.setPositiveListener(new RecordDialogListener(activity));
        CommAlertDialog dialog = new CommAlertDialog();
        dialog.setConfig(config);
        dialog.showDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra gives tab 0, the same tab start uses when none is given.
        int tab = getIntent().getIntExtra("tab", 0);

        RecordTabFragment fragment = new RecordTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab", tab);
        fragment.setArguments(bundle);
        tabFragment = fragment;
        replaceFragment(fragment);

        TextView button = ReaderUtils.createTextButton(this, "", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BookRecordActivity.showClearDialog(BookRecordActivity.this);
            }
        });
        // INVISIBLE hides the button but keeps its space in the title bar, unlike GONE.
        button.setVisibility(View.INVISIBLE);
        rightButton = button;
        titleView.addRightView(button, null);
    }
}
