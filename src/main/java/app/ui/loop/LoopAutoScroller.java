/*
 * Advances a CommonViewPager one page every interval milliseconds while running. start() posts a
 * delayed message to ScrollHandler; handling that message moves to the next page and stops.
 * pageListener restarts the wait whenever the pager's scroll state returns to idle, so every page,
 * including one reached by a user drag, gets a full interval. In LOOP mode the index only grows;
 * otherwise it wraps from the last page to 0. start and stop are synchronized and share the
 * running flag with the handler.
 */
package app.ui.loop;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.ui.widget.CommonViewPager;
import com.dalreria.android.ui.widget.loop.LoopPagerContainer;

import java.lang.ref.WeakReference;

/**
 * 无限循环自动滚动工具
 */
public class LoopAutoScroller {
    public CommonViewPager viewPager;
    public LoopPagerContainer.Mode mode;
    public ScrollHandler handler;

    /**
     * Read on each start(), so a change takes effect from the next scheduled step.
     */
    public int interval = 3000; // 自动滚动间隔，单位ms
    public boolean running = false;

    public LoopAutoScroller(CommonViewPager viewPager, LoopPagerContainer.Mode mode) {
        this.viewPager = viewPager;
        this.mode = mode;
        this.interval = 3000;
        // A Handler built without a Looper argument binds to the constructing thread's looper, so
        // the messages, and the page changes they make, run on that thread.
        handler = new ScrollHandler(this);
        viewPager.addOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state change (dragging, settling or idle) cancels the pending step first, so a
            // drag never races a scheduled advance.
            stop();  //拖动即停止自动滚动
            if (state == ViewPager.SCROLL_STATE_IDLE) { // 恢复自动滚动
                // Restarting only at idle gives a full interval after every settle, for example
                // 3000 ms after a drag ends.
                start();
            }
        }
    };

    public final synchronized void start() {
        // Without this guard, repeated start() calls would queue several messages and advance
        // several pages per interval.
        if (running)
            return;
        running = true;
        Message msg = handler.obtainMessage(0);
        handler.sendMessageDelayed(msg, interval);
    }

    public final synchronized void stop() {
        running = false;
        // Removes any queued step with what 0, the only message this class posts.
        handler.removeMessages(0);
    }

    public static class ScrollHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the scroller, and through it the pager, alive;
         * once the owner is collected the message does nothing.
         */
        public WeakReference<LoopAutoScroller> owner;

        public ScrollHandler(LoopAutoScroller scroller) {
            this.owner = new WeakReference<>(scroller);
        }

        @Override
        public void handleMessage(Message msg) {
            LoopAutoScroller scroller = owner.get();
            // Also drops a message that arrives after stop().
            if (scroller == null || !scroller.running)
                return ;
            int currentItem = scroller.viewPager.getCurrentItem();
            if (scroller.mode == LoopPagerContainer.Mode.LOOP) {
                scroller.viewPager.setCurrentItem(currentItem + 1);
            } else {
                // Example: with 5 pages, item 4 goes to 0 and item 2 goes to 3.
                if (currentItem >= scroller.viewPager.getAdapter().getCount() - 1)
                    scroller.viewPager.setCurrentItem(0);
                else
                    scroller.viewPager.setCurrentItem(currentItem + 1);
            }
            // Clears running; otherwise the start() that pageListener calls once the pager settles
            // would return without scheduling the next step.
            scroller.stop();
        }
    }
}
