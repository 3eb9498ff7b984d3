/*
 * Created by a loader with itself; refreshTime forwards to that loader's pageDisplay and does
 * nothing while none is set.
 */
package com.dalreria.reader.lib.page;

import android.animation.Animator;

/** Keeps the page footer's clock current; holds the running page-turn animation. */
public class TimeController {
    /** The page turn in progress, if any; the footer is not redrawn while it runs. */
    public Animator animation;

    private final PageLoader loader;

    /**
     * Package-private, so only code in this package creates one.
     */
    TimeController(PageLoader loader) {
        this.loader = loader;
    }

    public void refreshTime(boolean footerOnly) {
        if (loader.pageDisplay != null) {
            loader.pageDisplay.refresh(footerOnly);
        }
    }
}
