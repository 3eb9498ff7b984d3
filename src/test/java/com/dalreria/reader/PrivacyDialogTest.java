/*
 * Drives the main screen under Robolectric to check the agreement dialog. It must show on the
 * first launch and stay a single dialog after one recreation. Clicking its agree text must hide
 * it, store the agreed flag and leave the screen open, and a later start must not show it again.
 * Dialogs are found by scanning the fragment manager for a showing CommAlertDialog, and buttons by
 * a recursive text search through that dialog's window. The main looper is idled after each build,
 * recreate or click so posted work runs before the asserts.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalreria.noval.R;
import com.dalreria.reader.common.ui.dialog.CommAlertDialog;
import com.dalreria.reader.main.MainActivity;
import unnamed.AlertDialogClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** On the first start the main screen asks for the user agreement; once agreed it isn't asked again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    @Before
    public void onThisApp() throws Exception {
        host.Routing.onThisApp();
    }

    /**
     * Idling after setup lets work posted during creation run first, such as showing the dialog,
     * so callers see the settled screen.
     */
    private MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void privacyDialogShowsUntilAgreed() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull("privacy dialog on the first start", protocolDialog(c.get()));
        // The controller keeps its activity reference in step, so c.get() after this returns the
        // new instance, not the destroyed one.
        c.recreate();  // a rotation while it shows
        ShadowLooper.idleMainLooper();
        MainActivity main = c.get();
        // The loop counts every showing dialog rather than using protocolDialog, which stops at
        // the first. A dialog restored by the fragment manager plus a fresh one from the new
        // activity would count 2.
        int shown = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommAlertDialog && ((CommAlertDialog) f).getDialog() != null && ((CommAlertDialog) f).getDialog().isShowing()) {
                shown++;
            }
        }
        assertEquals("one privacy dialog after the rotation", 1, shown);
        View dialogRoot = protocolDialog(main);
        // The button is found by its string resource text, so the test follows the label rather
        // than a view id; findText returns null and this throws if the text is missing.
        findText(dialogRoot, main.getString(R.string.text_first_in_protocol_dialog_agree)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.book.BookPrefs.isUserProtocolDialogShown());
        assertNull(protocolDialog(main));
        assertFalse(main.isFinishing());
        // A brand new activity reads the stored flag, so null here shows the choice outlived the
        // first screen.
        assertNull("not shown on the next start", protocolDialog(openMain(new Intent())));
    }

    /**
     * The test passes if neither onClick throws on a dialog that was never configured and never
     * shown, with a null view as the clicked view.
     */
    @Test
    public void buttonOfDialogWithoutConfigDoesNotThrow() {
        CommAlertDialog dialog = new CommAlertDialog();  // no config set
        new AlertDialogClickListener(0, dialog).onClick(null);
        new AlertDialogClickListener(6, dialog).onClick(null);
    }

    /** The content of the protocol dialog (a CommAlertDialog) while it shows, else null. */
    private static View protocolDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommAlertDialog && ((CommAlertDialog) f).getDialog() != null
                    && ((CommAlertDialog) f).getDialog().isShowing()) {
                // The decor view is the root of the dialog window, so a search from it covers the
                // title, the body and the buttons.
                return ((CommAlertDialog) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * A depth-first search that returns the first view in child order whose text equals the given
     * string. contentEquals compares any CharSequence, so styled text matches as well; the result
     * is null when no view matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
