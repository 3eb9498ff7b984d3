/*
 * Callback run for each new offset; ValueOffsetAnimator invokes it on every frame, after which
 * getOffset() returns the new value.
 */
package app.ui.pager.animation;

public interface OnOffsetUpdateListener {
    void onUpdate();
}
