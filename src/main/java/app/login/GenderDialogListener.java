/*
 * Handles a choice in a gender picker dialog: it shows the chosen label in a text view, records
 * the matching gender on the user activity and closes the dialog. The label array and the gender
 * mapping are indexed by the same position, so they must list entries in the same order.
 */
package app.login;

import android.content.DialogInterface;
import android.widget.TextView;

import com.dalreria.reader.ui.my.UserActivity;

// 性别选择
public final class GenderDialogListener implements DialogInterface.OnClickListener {
    public final UserActivity activity;
    public final TextView nameView;
    public final String[] genders;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The label is read by position, so which must be a valid index or this throws before any
        // gender is stored.
        this.nameView.setText(this.genders[which]);
        UserActivity userActivity = this.activity;
        UserActivity.Gender selectedGender;
        // Position 0 maps to MALE and 1 to FEMALE; any other position, such as 2, falls through to
        // UNKNOWN.
        switch(which) {
            case 0:
                selectedGender = UserActivity.Gender.MALE;
                break;
            case 1:
                selectedGender = UserActivity.Gender.FEMALE;
                break;
            default:
                selectedGender = UserActivity.Gender.UNKNOWN;
        }

        userActivity.gender = selectedGender;
        dialog.dismiss();
    }

    public GenderDialogListener(UserActivity activity, TextView nameView, String[] genders) {
        this.activity = activity;
        this.nameView = nameView;
        this.genders = genders;
    }
}
