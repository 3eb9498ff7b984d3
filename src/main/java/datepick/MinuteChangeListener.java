/*
 * Keeps the dialog fragment's calendar minute in step with its minute picker whenever the
 * selection changes.
 */
package datepick;

import com.dalreria.android.ui.widget.datepick.SelectDateDialogFragment;
import com.dalreria.android.ui.widget.datepick.SelectDateView;

import java.util.Calendar;

public class MinuteChangeListener implements SelectDateView.OnSelectChangedListener {
    public final SelectDateDialogFragment fragment;

    public MinuteChangeListener(SelectDateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(String currentSelected) {
        // Reads the minute view's own selection instead of the argument; non-numeric text makes
        // parseInt throw.
        int min = Integer.parseInt(fragment.minuteView.getCurrentSelected());
        fragment.calendar.set(Calendar.MINUTE, min);
    }
}
