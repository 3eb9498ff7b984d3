/*
 * Drives a pull-refresh header's visible height from an animator: each frame's value is passed to
 * setVisibleHeight. The animator must therefore produce Integer values, as ValueAnimator.ofInt
 * does, or the cast fails.
 */
package app.ui.refresh;

import android.animation.ValueAnimator;

import com.dalreria.android.ui.widget.xrecyclerview.PullRefreshHeader;

public class VisibleHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PullRefreshHeader header;

    public VisibleHeightUpdater(PullRefreshHeader header) {
        this.header = header;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        header.setVisibleHeight((Integer) animator.getAnimatedValue());
    }
}
