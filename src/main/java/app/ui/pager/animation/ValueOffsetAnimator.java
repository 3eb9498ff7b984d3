/*
 * Produces a short bounce offset. A 200 ms animator runs 0, 20, 0 dp; on each frame the value is
 * converted to pixels, stored in offset, and then the listener is notified so it can read the
 * offset through getOffset(). The peak of 20 is reached halfway through, about 100 ms in.
 */
package app.ui.pager.animation;

import android.animation.ValueAnimator;

import util.AppUtils;

/**
 * Value 方式实现，值(0, 20, 0)
 */
public class ValueOffsetAnimator implements OffsetAnimator {
    public ValueAnimator animator;
    public OnOffsetUpdateListener listener;
    public int offset;

    public ValueOffsetAnimator() {
        animator = ValueAnimator.ofInt(0, 20, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animator.getAnimatedValue();
                // Stored before notifying, so the listener's getOffset() sees this frame's value.
                offset = AppUtils.dpToPx((float) value);
                // The listener is read into a local on each frame, so it may be set or replaced
                // after construction; when it is null, notification is simply skipped.
                OnOffsetUpdateListener current = listener;
                if (current != null) {
                    current.onUpdate();
                }
            }
        });
    }

    @Override
    public void startAnimation(long startDelay) {
        // The delay is set on every call, so each start uses the delay passed that time.
        animator.setStartDelay(startDelay);
        animator.start();
    }

    @Override
    public void setUpdateListener(OnOffsetUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getOffset() {
        // Returns 0 until the first animation frame.
        return offset;
    }
}
