/*
 * A ConstraintLayout row view that serves as its own MvpView and keeps a lazily built map of child
 * views found by id.
 */
package com.dalreria.reader.ui.my.recharge.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

import mvp.MvpView;

public final class RechargeRecordItemView extends ConstraintLayout implements MvpView {
    public RechargeRecordItemView(Context context) {
        super(context);
    }

    public RechargeRecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HashMap viewCache;

    /**
     * Runs findViewById only on the first request for an id and stores the result under the boxed
     * id; a lookup that found nothing is stored as null and is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * The MvpView contract is met by handing back this layout itself.
     */
    @Override public View getView() {
        return this;
    }
}
