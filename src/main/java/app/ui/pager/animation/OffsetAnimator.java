package app.ui.pager.animation;

/**
 * Drives a temporary offset. An implementation may never call the listener.
 */
public interface OffsetAnimator {
    /**
     * 开始动画
     * @param startDelay [in] 延时动画
     */
    void startAnimation(long startDelay);

    /**
     * 设置动画更新监听器
     * @param listener [in] 监听器
     */
    void setUpdateListener(OnOffsetUpdateListener listener);

    /**
     * 获取更新后的偏移值
     * @return 偏移值
     */
    int getOffset();
}
