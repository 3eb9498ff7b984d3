/*
 * Alert dialog click listener whose onClick does nothing.
 */
package app.dialog;

import com.dalreria.reader.common.ui.dialog.CommAlertDialog;

public final class EmptyDialogClickListener implements CommAlertDialog.ClickListener
{
    @Override
    public void onClick()
    {

    }
}
