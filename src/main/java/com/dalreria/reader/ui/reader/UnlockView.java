/*
 * A full-area overlay that blocks touches and asks the user to unlock content. It inflates the
 * unlock dialog layout into itself and routes clicks on the unlock button, the close icon and the
 * auto-unlock checkbox to one UnlockListener. Child views are looked up through a lazily built id
 * cache.
 */
package com.dalreria.reader.ui.reader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalreria.reader.R;

import java.util.HashMap;

public final class UnlockView extends RelativeLayout {

    /**
     * Callbacks for the overlay's three controls: unlock and close are fired on their button
     * clicks, and onAutoUnlockChanged gets the state the checkbox is asked to move to.
     */
    public interface UnlockListener {
        void unlock();

        void close();

        void onAutoUnlockChanged(boolean autoUnlock);
    }

    public UnlockListener listener;

    public UnlockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A translucent black backdrop. Because the overlay is focusable and clickable, it takes
        // the touches instead of the page underneath.
        setBackgroundColor(Color.parseColor("#4D000000"));
        setFocusable(true);
        setClickable(true);
        View.inflate(context, R.layout.dialog_unlock, this);
        CheckedTextView autoUnlock = (CheckedTextView) findCachedViewById(R.id.autoUnlock);
        // The checkbox starts checked. Its click handler does not toggle it: it only reports the
        // inverse of the current state, so the checkmark changes only when some caller sets it.
        autoUnlock.setChecked(true);
        ((CheckedTextView) findCachedViewById(R.id.autoUnlock)).setOnClickListener(view -> listener.onAutoUnlockChanged(!autoUnlock.isChecked()));
        ((TextView) findCachedViewById(R.id.unlock)).setOnClickListener(view -> listener.unlock());
        ((ImageView) findCachedViewById(R.id.close)).setOnClickListener(view -> listener.close());
    }

    /**
     * The click handlers call the listener without a null check, so a listener must be set before
     * the user can tap any control.
     */
    public final void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    public HashMap viewCache;

    /**
     * Runs findViewById once per id and stores the result, so later lookups reuse it; a null
     * result is stored and searched again on the next call.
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


}
