/*
 * Builds one tab view per adapter page inside a horizontal LinearLayout and keeps the selection,
 * scroll position and indicator in step with the pager. setViewPager hooks either a ViewPager's
 * page-change callbacks or a FakePagerContainer's selection callback, then notifyDataSetChanged
 * builds the tabs. Scroll events store the current page and fraction, which scrollToTab uses to
 * keep the tab in view and onDraw uses to slide the indicator between two tabs. A tap goes to the
 * interceptor, then the click listener, then the pager.
 */
package com.dalreria.android.ui.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalreria.android.R;
import com.dalreria.android.ui.fragment.viewpager.tabhost.bubble.BubbleView;
import com.dalreria.android.ui.widget.tab.container.FakePagerContainer;

import app.ui.pager.PagerWrapper;
import app.ui.pager.TabStripLayoutListener;
import app.ui.pager.listener.PageSelectedListener;

/**
 * A row of tabs, one per page of a PagerWrapper, with an indicator under the current tab that
 * follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * One tab: an id and the title shown on it.
     */
    public static class Tab {
        public String id;
        public String title;

        public Tab(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /**
     * Implemented by a pager adapter that supplies the tab of each page.
     */
    public interface TabProvider {
        Tab getTab(int position);
    }

    public interface OnTabSelectChangeListener {
        void onTabSelectChanged(int position, View tabView, boolean select);
    }

    /**
     * Told about a tap on a tab before the pager moves to it.
     */
    public interface OnTabInterceptor {
        void intercept(int nextIndex, View nextView);
    }

    public interface OnTabClickListener {
        /**
         * A default method, so implementers override it only when they need it; it runs after the
         * interceptor and before the pager moves.
         */
        default void onTabClick(int position, View tabView) {
        }
    }

    public final LinearLayout tabsContainer;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public PagerWrapper pager;
    /**
     * Set by notifyDataSetChanged; while it is 0, scrollToTab and onDraw do nothing.
     */
    public int tabCount;
    public int currentPosition;
    public float currentPositionOffset;
    /**
     * -1 means no tab is selected, so the next selectTab call always acts.
     */
    public int selectedPosition = -1;
    /**
     * The last scroll value applied, used to skip scrollTo when nothing would move.
     */
    public int lastScrollX;
    /**
     * The target tab is scrolled to sit this far from the left edge, 52dp, so the tab before it
     * stays partly in view.
     */
    public int scrollOffset;
    public int indicatorHeight;
    public OnTabSelectChangeListener onTabSelectChangeListener;
    public OnTabInterceptor interceptor;
    public OnTabClickListener onTabClickListener;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the weighted tabs stretch across the whole width when they fit.
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the
        // indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        scrollOffset = (int) (52 * density);
        indicatorHeight = (int) (2 * density);
        indicatorPaint.setColor(getResources().getColor(R.color.ui_framework__tab_indicator));
    }

    public void setOnTabSelectChangeListener(OnTabSelectChangeListener listener) {
        this.onTabSelectChangeListener = listener;
    }

    public void setInterceptor(OnTabInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setViewPager(PagerWrapper pager) {
        this.pager = pager;
        // With no pager or no adapter, the pager is still stored, but no listener is added and no
        // tabs are built.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        View pagerView = pager.getView();
        if (pagerView instanceof ViewPager) {
            ((ViewPager) pagerView).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    onPagerScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // When scrolling stops, snaps the strip to the settled tab with no partial
                        // offset.
                        scrollToTab(PagerSlidingTabStrip.this.pager.getCurrentItem(), 0);
                    }
                }
            });
        } else if (pagerView instanceof FakePagerContainer) {
            ((FakePagerContainer) pagerView).addPageSelectedListener(new PageSelectedListener() {
                @Override
                public void onPageSelected(int selected) {
                    // No scroll fractions come from this container, so the indicator, the
                    // selection and the strip position are all set together on each selection.
                    onPagerScrolled(selected, 0f);
                    selectTab(selected);
                    scrollToTab(selected, 0);
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // The title comes from TabProvider when the adapter implements it and returns a tab;
            // otherwise it comes from getPageTitle.
            Tab tab = adapter instanceof TabProvider ? ((TabProvider) adapter).getTab(i) : null;
            CharSequence title = tab != null ? tab.title : adapter.getPageTitle(i);
            addTab(i, title);
        }
        // Reset because the old tab views are gone; otherwise selectTab would skip a position
        // equal to the old selection and leave the new view unselected.
        selectedPosition = -1;
        refreshTabs();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
    }

    public void addTab(final int position, CharSequence title) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.ui_framework__tab_bubble, tabsContainer, false);
        // A BubbleView root supplies its text view directly; any other layout must contain a
        // TextView with id tab_bubble.
        TextView textView = tabView instanceof BubbleView ? ((BubbleView) tabView).getTextView()
                : (TextView) tabView.findViewById(R.id.tab_bubble);
        textView.setText(title);
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interceptor != null) {
                    interceptor.intercept(position, v);
                }
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position, v);
                }
                // Selection is not changed here; it follows from the pager callbacks registered in
                // setViewPager.
                pager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the container's width.
        tabsContainer.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * Marks the tab of the pager's current page as selected.
     */
    public void refreshTabs() {
        selectTab(pager.getCurrentItem());
    }

    public void selectTab(int position) {
        // Selecting the same tab again sends no events.
        if (position == selectedPosition) {
            return;
        }
        // The old tab is deselected and reported before the new one, so listeners see false and
        // then true.
        View old = selectedPosition >= 0 ? tabsContainer.getChildAt(selectedPosition) : null;
        if (old != null) {
            old.setSelected(false);
            if (onTabSelectChangeListener != null) {
                onTabSelectChangeListener.onTabSelectChanged(selectedPosition, old, false);
            }
        }
        selectedPosition = position;
        // getChildAt returns null for a position outside the tabs; selectedPosition is still
        // updated in that case.
        View now = tabsContainer.getChildAt(position);
        if (now != null) {
            now.setSelected(true);
            if (onTabSelectChangeListener != null) {
                onTabSelectChangeListener.onTabSelectChanged(position, now, true);
            }
        }
    }

    public void onPagerScrolled(int position, float positionOffset) {
        // Stored for onDraw, which reads both values to place the indicator.
        currentPosition = position;
        currentPositionOffset = positionOffset;
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // The pixel offset is that fraction of the current tab's width; for example an offset
            // of 0.5 on a 200-pixel tab gives 100.
            scrollToTab(position, (int) (positionOffset * tab.getWidth()));
        }
        invalidate();
    }

    public void scrollToTab(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tabCount == 0 || tab == null) {
            return;
        }
        int newScrollX = tab.getLeft() + offset;
        // The first tab at rest scrolls to 0 with no margin; any other case leaves scrollOffset of
        // room on the left, and HorizontalScrollView clamps a negative result to 0.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || tabCount == 0 || current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // A straight blend between the current and the next tab's edges; for example lefts of
            // 0 and 200 at an offset of 0.25 give 50.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // Drawn in content coordinates along the bottom edge, indicatorHeight tall, so it scrolls
        // along with the tabs.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
