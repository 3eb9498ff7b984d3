/*
 * OffsetAnimator that never animates: starting does nothing, the listener is discarded and never
 * called, and the offset is always 0.
 */
package app.ui.pager.animation;

public class NoOpOffsetAnimator implements OffsetAnimator {
    @Override
    public void startAnimation(long delay) {
        // 空实现
    }

    @Override
    public void setUpdateListener(OnOffsetUpdateListener listener) {
        // 空实现
    }

    @Override
    public int getOffset() {
        return 0;
    }
}
