/*
 * A NumberPicker whose values are indexes into a list of strings shown as its labels. Its listener
 * reports the selected string rather than the index.
 */
package com.dalreria.android.ui.widget.datepick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, one of them selected.
 */
public class SelectDateView extends NumberPicker {

    public interface OnSelectChangedListener {
        void onSelectChanged(String currentSelected);
    }

    public final List<String> items = new ArrayList<>();

    public SelectDateView(Context context) {
        super(context);
    }

    public SelectDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the items, selecting the given one (the first if it is not among them).
     */
    public void setData(List<String> data, String selected) {
        items.clear();
        items.addAll(data);
        // The old labels are cleared first, so they are never paired with the new range while it
        // changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.size() - 1, 0));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        // indexOf gives -1 for a missing or null item, which is clamped to 0, the first item.
        setValue(Math.max(items.indexOf(selected), 0));
    }

    public String getCurrentSelected() {
        // Returns null when there are no items.
        return items.isEmpty() ? null : items.get(getValue());
    }

    public void setOnSelectChangedListener(final OnSelectChangedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onSelectChanged(getCurrentSelected());
            }
        });
    }
}
