/*
 * Copies the month picker's selection into the dialog fragment's calendar, then passes the
 * selected day to updateDays.
 */
package datepick;

import com.dalreria.android.ui.widget.datepick.SelectDateDialogFragment;
import com.dalreria.android.ui.widget.datepick.SelectDateView;

import java.util.Calendar;

public class MonthChangeListener implements SelectDateView.OnSelectChangedListener {
    public final SelectDateDialogFragment fragment;

    public MonthChangeListener(SelectDateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(String currentSelected) {
        // Calendar months count from zero, so picker value "3" becomes 2, which is Calendar.MARCH.
        int month = Integer.parseInt(currentSelected) - 1;
        fragment.calendar.set(Calendar.MONTH, month);
        fragment.updateDays(Integer.parseInt(fragment.dayView.getCurrentSelected()));
    }

}
