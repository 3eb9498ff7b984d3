/*
 * Draws the loader's current page from an offscreen bitmap and turns pages by sliding one of two
 * view-sized bitmaps over the other. A touch either passes the touch slop and becomes a drag,
 * which starts a turn and tracks the finger in offset, or lifts without moving and counts as a
 * tap. startTurn moves the loader, swaps the bitmaps and draws the new page, so during a turn
 * currentBitmap holds the incoming page and nextBitmap the leaving one. finishTurn animates offset
 * to its end and then has the loader commit or cancel the turn.
 */
package com.dalreria.reader.lib.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Shows the loader's pages and turns them by touch (drag or tap on the left/right side). */
public class PageView extends View implements PageLoader.PageDisplay {

    /** Taps the reader screen handles: onTouch false stops the gesture; center() is a tap in the middle. */
    public interface TouchListener {
        boolean onTouch();

        void center();
    }

    /**
     * Values of direction; 0 means no turn is running, and onDraw then shows only currentBitmap.
     */
    private static final int NEXT = 1;
    private static final int PREV = -1;

    public PageLoader pageLoader;
    public int viewWidth;
    public int viewHeight;
    /** Snapshot of the error view, drawn on error pages when no page provider is set. */
    public Bitmap errorBitmap;

    private TouchListener touchListener;
    /**
     * Both stay null until the view gets a non-zero size; until then drawing and touch do nothing.
     */
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    private final Paint shadowPaint = new Paint();
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean moved;
    /**
     * Cleared when the listener or the loader refuses, so the rest of that gesture is ignored.
     */
    private boolean canTouch;
    private int direction;
    /**
     * X of the sliding bitmap: for NEXT it goes from 0 to -viewWidth, for PREV from -viewWidth to
     * 0.
     */
    private float offset;
    private ValueAnimator animator;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReaderPrefs.init(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setColor(0x33000000);
    }

    public void setPageTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (w <= 0 || h <= 0) {
            return;
        }
        currentBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (pageLoader != null) {
            pageLoader.prepareDisplay(w, h);
            refresh(false);
        }
    }

    @Override
    public void refresh(boolean footerOnly) {
        if (pageLoader == null || currentBitmap == null) {
            return;
        }
        pageLoader.drawCurrentPage(currentBitmap, footerOnly);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentBitmap == null) {
            return;
        }
        if (direction == NEXT) {
            // the leaving page slides left over the new one
            canvas.drawBitmap(currentBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, offset, 0, null);
            // An 8-pixel shadow to the right of the sliding page: for offset -100 on a 1080-wide
            // view it covers x 980 to 988.
            canvas.drawRect(offset + viewWidth, 0, offset + viewWidth + 8, viewHeight, shadowPaint);
        } else if (direction == PREV) {
            // the new page slides in from the left over the leaving one
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.drawBitmap(currentBitmap, offset, 0, null);
            canvas.drawRect(offset + viewWidth, 0, offset + viewWidth + 8, viewHeight, shadowPaint);
        } else {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when the event is ignored keeps the rest of the gesture coming here;
        // input during a running turn is dropped.
        if (pageLoader == null || currentBitmap == null || (animator != null && animator.isRunning())) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                moved = false;
                direction = 0;
                canTouch = touchListener == null || touchListener.onTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    break;
                }
                // The direction is fixed once, when the finger first passes the slop: a finger
                // left of the start turns NEXT, right of it turns PREV.
                if (!moved && Math.abs(x - startX) > touchSlop) {
                    moved = true;
                    if (!startTurn(x < startX ? NEXT : PREV)) {
                        canTouch = false;
                        break;
                    }
                }
                if (direction == NEXT) {
                    // With startX 800 and x 500, offset is -300; dragging right of the start pins
                    // it at 0.
                    offset = Math.min(0, x - startX);
                    invalidate();
                } else if (direction == PREV) {
                    // The incoming page starts at -viewWidth; a 300-pixel drag on a 1080-wide view
                    // gives -780.
                    offset = -viewWidth + Math.max(0, x - startX);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) {
                    break;
                }
                if (!moved) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    // The middle third in both axes is the center area; elsewhere the left half
                    // turns back and the right half forward. On 1080x1920, (540, 960) is center
                    // and (200, 960) turns PREV.
                    if (x > viewWidth / 3f && x < viewWidth * 2 / 3f && y > viewHeight / 3f && y < viewHeight * 2 / 3f) {
                        if (touchListener != null) {
                            touchListener.center();
                        }
                    } else if (startTurn(x < viewWidth / 2f ? PREV : NEXT)) {
                        finishTurn(true);
                    }
                } else if (direction != 0) {
                    // The turn completes only on release with the finger still on the turning side
                    // of startX; a cancel or a drag back rolls it back.
                    boolean complete = event.getAction() == MotionEvent.ACTION_UP
                            && (direction == NEXT ? x < startX : x > startX);
                    finishTurn(complete);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * On refusal the loader cancels, the page is redrawn and direction stays 0. On success the
     * leaving page keeps its pixels in nextBitmap, and offset starts where onDraw shows that page
     * unmoved.
     */
    private boolean startTurn(int turn) {
        pageLoader.onPageTurnStart();
        boolean turned = turn == NEXT ? pageLoader.next() : pageLoader.prev();
        if (!turned) {
            pageLoader.pageCancel();
            refresh(false);
            return false;
        }
        Bitmap leaving = currentBitmap;
        currentBitmap = nextBitmap;
        nextBitmap = leaving;
        pageLoader.drawCurrentPage(currentBitmap, false);
        direction = turn;
        offset = turn == NEXT ? 0 : -viewWidth;
        return true;
    }

    private void finishTurn(final boolean complete) {
        // Runs over 250 ms. NEXT ends at -viewWidth to slide the leaving page off, or at 0 to put
        // it back. PREV ends at 0 to cover the screen with the new page, or at -viewWidth to hide
        // it again.
        float target;
        if (direction == NEXT) {
            target = complete ? -viewWidth : 0;
        } else {
            target = complete ? 0 : -viewWidth;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                direction = 0;
                if (pageLoader == null) {
                    return;
                }
                pageLoader.pageRenderer.timeController.animation = null;
                if (complete) {
                    pageLoader.onPageTurnEnd();
                } else {
                    // Rollback swaps the bitmaps back, so currentBitmap again holds the page shown
                    // before the turn.
                    Bitmap shown = nextBitmap;
                    nextBitmap = currentBitmap;
                    currentBitmap = shown;
                    pageLoader.pageCancel();
                }
                refresh(false);
            }
        });
        pageLoader.pageRenderer.timeController.animation = animator;
        animator.start();
    }
}
