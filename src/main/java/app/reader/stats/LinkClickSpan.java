/*
 * onClick only forwards to onLinkClick, so a subclass supplies that method and keeps
 * ClickableSpan's default link styling.
 */
package app.reader.stats;

import android.text.style.ClickableSpan;
import android.view.View;

/** A clickable span whose click is handled by onLinkClick. */
public abstract class LinkClickSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
        onLinkClick(widget);
    }

    public abstract void onLinkClick(View widget);
}
