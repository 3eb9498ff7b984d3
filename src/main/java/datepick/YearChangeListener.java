/*
 * Copies the year picker's selection into the dialog fragment's calendar, then passes the selected
 * day to updateDays.
 */
package datepick;

import com.dalreria.android.ui.widget.datepick.SelectDateDialogFragment;
import com.dalreria.android.ui.widget.datepick.SelectDateView;

import java.util.Calendar;

public class YearChangeListener implements SelectDateView.OnSelectChangedListener {
    public final SelectDateDialogFragment fragment;

    public YearChangeListener(SelectDateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(String currentSelected) {
        int year = Integer.parseInt(currentSelected);
        fragment.calendar.set(Calendar.YEAR, year);
        // Called only after the year is stored, so updateDays runs against the calendar's new
        // year.
        fragment.updateDays(Integer.parseInt(fragment.dayView.getCurrentSelected()));
    }

}
