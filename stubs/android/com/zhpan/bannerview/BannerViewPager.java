// Stand-in for zhpan BannerViewPager 2.x (library not served): a looping, auto-playing ViewPager banner with a dot indicator.
package com.zhpan.bannerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder> extends RelativeLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private static final int GRAVITY_START = 1;
    private static final int GRAVITY_END = 2;

    private final ViewPager viewPager;
    private final IndicatorView indicatorView;
    private final List<T> list = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 3000;
    private boolean canLoop = true;
    private boolean autoPlay;
    private boolean playing;
    private int indicatorGravity;
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener onPageClickListener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (list.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs only reach the superclass here; the library also reads its own bvp_ XML
        // attributes, such as interval and auto play, from them.
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        addView(indicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.select(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The first and last pages are copies of the last and first items; settle on the real ones.
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(list.size(), false);
                    } else if (current == list.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    stopLoop();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    startLoop();
                }
                return false;
            }
        });
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            canLoop = true;
        }
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (!canLoop) {
            autoPlay = false;
        }
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(@ColorInt int normalColor, @ColorInt int checkedColor) {
        indicatorView.normalColor = normalColor;
        indicatorView.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    /** Shows the items: one page each, made by the holder creator. */
    public void create(List<T> data) {
        if (holderCreator == null) {
            throw new NullPointerException("You must set HolderCreator for BannerViewPager");
        }
        stopLoop();
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(indicatorGravity == GRAVITY_START ? ALIGN_PARENT_START
                : indicatorGravity == GRAVITY_END ? ALIGN_PARENT_END : CENTER_HORIZONTAL);
        indicatorView.setLayoutParams(params);
        indicatorView.setPageCount(list.size());
        indicatorView.setVisibility(list.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(isLooping() ? 1 : 0, false);
        indicatorView.select(0);
        startLoop();
    }

    private void startLoop() {
        if (!playing && autoPlay && list.size() > 1) {
            handler.postDelayed(nextPage, interval);
            playing = true;
        }
    }

    private void stopLoop() {
        handler.removeCallbacks(nextPage);
        playing = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    private boolean isLooping() {
        return canLoop && list.size() > 1;
    }

    private int toRealPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        int size = list.size();
        return ((position - 1) % size + size) % size;
    }

    private final class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? list.size() + 2 : list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            ViewHolder<T> holder = holderCreator.createViewHolder();
            View view = holder.createView(container, container.getContext(), realPosition);
            holder.onBind(container.getContext(), list.get(realPosition), realPosition, list.size());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** Draws one dot per item; the current item's dot in the checked colour. */
    private static final class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        int normalColor = 0x8C6C6D72;
        int checkedColor = 0x8C18171C;
        private int pageCount;
        private int selected;

        IndicatorView(Context context) {
            super(context);
            radius = 3 * context.getResources().getDisplayMetrics().density;
            int padding = (int) (radius * 3);
            setPadding(padding, padding, padding, padding);
        }

        void setPageCount(int pageCount) {
            this.pageCount = pageCount;
            requestLayout();
            invalidate();
        }

        void select(int position) {
            selected = position;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = (int) (pageCount * radius * 2 + Math.max(0, pageCount - 1) * radius * 2);
            setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                    (int) (radius * 2) + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cy = getPaddingTop() + radius;
            for (int i = 0; i < pageCount; i++) {
                paint.setColor(i == selected ? checkedColor : normalColor);
                canvas.drawCircle(getPaddingLeft() + radius + i * radius * 4, cy, radius, paint);
            }
        }
    }
}
