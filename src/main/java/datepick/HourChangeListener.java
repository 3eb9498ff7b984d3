/*
 * Keeps the dialog fragment's calendar hour in step with its hour picker whenever the selection
 * changes.
 */
package datepick;

import com.dalreria.android.ui.widget.datepick.SelectDateDialogFragment;
import com.dalreria.android.ui.widget.datepick.SelectDateView;

import java.util.Calendar;

public class HourChangeListener implements SelectDateView.OnSelectChangedListener {
    public final SelectDateDialogFragment fragment;

    public HourChangeListener(SelectDateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(String currentSelected) {
        // Reads the hour view's own selection rather than the passed string; non-numeric text
        // makes parseInt throw.
        int hour = Integer.parseInt(fragment.hourView.getCurrentSelected());
        fragment.calendar.set(Calendar.HOUR_OF_DAY, hour);
    }
}
