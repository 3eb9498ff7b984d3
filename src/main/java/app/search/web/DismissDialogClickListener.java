/*
 * Click listener that closes the dialog it was built with, whichever view was clicked; the clicked
 * view is not used.
 */
package app.search.web;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View it) {
        this.dialog.dismiss();
    }
}
