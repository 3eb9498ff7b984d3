/*
 * Amount tile that inflates v_recharge_item into itself and keeps its four children in public
 * fields for callers to fill.
 */
package com.dalreria.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalreria.reader.R;

/** One recharge amount tile: price in yuan, credits, bonus and the recommend tag. */
public class RechargeItemView extends ConstraintLayout {

    public TextView yuanText;
    public TextView creditText;
    public TextView bonusText;
    public View recommendTag;

    public RechargeItemView(Context context) {
        // Delegates so both constructors share the inflate-then-find sequence.
        this(context, null);
    }

    public RechargeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.v_recharge_item, this);
        // The lookups must come after inflate, because before it these ids are not in the view
        // tree and the fields would be null.
        yuanText = findViewById(R.id.yuanText);
        creditText = findViewById(R.id.creditText);
        bonusText = findViewById(R.id.bonusText);
        recommendTag = findViewById(R.id.recommendTag);
    }
}
