/*
 * Builds five equal-width wheels in a horizontal row, fills them from the current time held in
 * calendar, and attaches listeners that write each new pick back into calendar. The list of days
 * depends on the year and the month, so the day wheel is filled last through updateDays, which can
 * be called again to rebuild it.
 */
package com.dalreria.android.ui.widget.datepick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import datepick.HourChangeListener;
import datepick.MinuteChangeListener;
import datepick.MonthChangeListener;
import datepick.YearChangeListener;

/**
 * Picks a date and time with five wheels (year, month, day, hour, minute) kept in {@link #calendar}.
 */
public class SelectDateDialogFragment extends DialogFragment {
    /**
     * The one place the picked date and time are kept; the wheels only show it.
     */
    public final Calendar calendar = Calendar.getInstance();
    public SelectDateView yearView;
    public SelectDateView monthView;
    public SelectDateView dayView;
    public SelectDateView hourView;
    public SelectDateView minuteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        yearView = addWheel(root);
        monthView = addWheel(root);
        dayView = addWheel(root);
        hourView = addWheel(root);
        minuteView = addWheel(root);

        int year = calendar.get(Calendar.YEAR);
        // The years cover 100 before to 10 after the current year, 111 entries in all, with the
        // current year selected.
        yearView.setData(numbers(year - 100, year + 10, "%d"), String.valueOf(year));
        // Calendar.MONTH counts from 0, so one is added to match the labels 01 to 12.
        monthView.setData(numbers(1, 12, "%02d"), two(calendar.get(Calendar.MONTH) + 1));
        hourView.setData(numbers(0, 23, "%02d"), two(calendar.get(Calendar.HOUR_OF_DAY)));
        minuteView.setData(numbers(0, 59, "%02d"), two(calendar.get(Calendar.MINUTE)));
        // Called after the other wheels are filled, passing today's day so that it starts
        // selected.
        updateDays(calendar.get(Calendar.DAY_OF_MONTH));

        yearView.setOnSelectChangedListener(new YearChangeListener(this));
        monthView.setOnSelectChangedListener(new MonthChangeListener(this));
        dayView.setOnSelectChangedListener(new SelectDateView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(String currentSelected) {
                // Day labels are zero-padded, such as 07, and parseInt reads that as 7.
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(currentSelected));
            }
        });
        hourView.setOnSelectChangedListener(new HourChangeListener(this));
        minuteView.setOnSelectChangedListener(new MinuteChangeListener(this));
        return root;
    }

    /**
     * Fills the day wheel with the days of the calendar's month, keeping the given day where the
     * month has it (else its last day).
     */
    public void updateDays(int day) {
        // Setting day 1 before anything is computed stops a day such as 31 from rolling a 30-day
        // month over into the next month while the maximum is worked out.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamps the day to the range 1 to max; for example day 31 in a 30-day month selects 30.
        int selected = Math.min(Math.max(day, 1), max);
        calendar.set(Calendar.DAY_OF_MONTH, selected);
        dayView.setData(numbers(1, max, "%02d"), two(selected));
    }

    public SelectDateView addWheel(LinearLayout root) {
        SelectDateView view = new SelectDateView(root.getContext());
        // Zero width with weight 1 gives each of the five wheels an equal share of the row.
        root.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    /**
     * Both ends are included; Locale.US keeps the digits ASCII whatever the device locale is.
     */
    public static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    public static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
