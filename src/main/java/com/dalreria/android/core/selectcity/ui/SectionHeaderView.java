/*
 * A plain TextView whose setHeaderTitle only sets its text, giving section rows their own type and
 * a named setter.
 */
package com.dalreria.android.core.selectcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A section title row of the city lists. */
public class SectionHeaderView extends TextView {

    public SectionHeaderView(Context context) {
        super(context);
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderTitle(String title) {
        setText(title);
    }
}
