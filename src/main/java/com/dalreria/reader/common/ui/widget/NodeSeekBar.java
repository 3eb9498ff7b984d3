/*
 * Horizontal seek bar drawn as a line with nodeCount evenly spaced dots and a handle that rests on
 * one dot. The constructor reads styled attributes and validates them, onMeasure derives node
 * spacing and one handle-sized rect per node, and onDraw paints line, dots and handle from those
 * values. Touch handling either drags the handle or moves it to a tapped node, settling it with
 * animateHandleTo, which steps moveHandle each animation frame; the listener is told the chosen
 * index when a gesture ends with a selection.
 */
package com.dalreria.reader.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;

import com.dalreria.reader.common.R;

import app.permission.guide.ReaderUtils;

/**
 * 带有样式的可操作的关键点式进度条
 * Seek bar that snaps its handle to one of nodeCount evenly spaced nodes.
 */

public class NodeSeekBar extends View {
    public Paint linePaint;
    public Paint transparentPaint;

    /**
     * Node
     */
    public @ColorInt
    int nodeColor;
    public float nodeRadius;
    public float nodeGap;
    public int nodeCount;// 节点数

    /**
     * Line
     */
    public float lineWidth;

    /**
     * Handle
     */
    public Bitmap handleBitmap;
    /**
     * Current handle square: left is its x in view coordinates, top is always 0 and both sides are
     * twice handleRadius.
     */
    public RectF handleRect;
    /**
     * Handle left recorded at the start of a drag or an animation; positions are computed from it
     * plus an offset.
     */
    public float handleStartX;
    public float handleRadius;
    /**
     * Index of the node the handle rests on, 0 to nodeCount - 1; during a drag it still holds the
     * previous node.
     */
    public int handlePosition;
    public float touchDownX;// 此刻手指触碰到的坐标

    /**
     * common
     */
    public boolean dragging;// 是否正在拖动
    public boolean moveStarted;
    public float nodeSpacing; // 节点间距
    /**
     * One handle-sized square per node whose left edge equals the handle's left when resting
     * there; null until a measure with non-zero spacing.
     */
    public RectF[] nodeRects; // 节点位置数组

    public OnSeekBarChangedListener onSeekBarChangedListener;

    public NodeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nodeCount = 6; // 默认节点
        TypedArray sets = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NodeSeekBar, defStyleAttr, 0);
        nodeColor = sets.getColor(R.styleable.NodeSeekBar_nsb_node_color, Color.GRAY);
        // Without the attribute nodeCount becomes 2, replacing the 6 set just above.
        nodeCount = sets.getInt(R.styleable.NodeSeekBar_nsb_node_count, 2);
        lineWidth = sets.getDimension(R.styleable.NodeSeekBar_nsb_line_width, ReaderUtils.dpToPx(1));
        nodeRadius = sets.getDimension(R.styleable.NodeSeekBar_nsb_node_radios, ReaderUtils.dpToPx(3));
        handleRadius = sets.getDimension(R.styleable.NodeSeekBar_nsb_handle_radios, ReaderUtils.dpToPx(10));
        handlePosition = sets.getInt(R.styleable.NodeSeekBar_nsb_handle_position, 0);
        Drawable handleDrawable = sets.getDrawable(R.styleable.NodeSeekBar_nsb_handle_drawable);
        if (handleDrawable == null) {
            handleBitmap = null;
        } else {
            int width = handleDrawable.getIntrinsicWidth();
            int height = handleDrawable.getIntrinsicHeight();
            // Opaque drawables are rasterised without alpha (RGB_565), others with ARGB_8888, at
            // the drawable's intrinsic size.
            Bitmap.Config config = handleDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            handleBitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(handleBitmap);
            handleDrawable.setBounds(0, 0, width, height);
            handleDrawable.draw(canvas);
        }
        if (handleBitmap != null) {
            // A handle bitmap overrides the radius attribute; integer division truncates odd
            // widths, e.g. 41 pixels gives 20.
            handleRadius = handleBitmap.getWidth() / 2;
        }
        sets.recycle();

        // All three sizes must be positive, the initial handle position must index an existing
        // node and nodeCount must be at least 2, or construction throws IllegalArgumentException.
        if (handleRadius <= 0 || lineWidth <= 0 || nodeRadius <= 0) {
            throw new IllegalArgumentException("no node ,no line and no handle to show.");
        }
        if (handlePosition > nodeCount - 1 || handlePosition < 0) {
            throw new IllegalArgumentException("no node ,no line and no handle to show.");
        }
        if (nodeCount < 2) {
            throw new IllegalArgumentException("key point must be not less than two");
        }
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(nodeColor);
        linePaint.setStrokeWidth(lineWidth);
        nodeGap = nodeRadius;

        transparentPaint = new Paint();
        transparentPaint.setAntiAlias(true);
        transparentPaint.setColor(Color.TRANSPARENT);

        handleRect = new RectF();
        handleRect.set(0, 0, handleRadius * 2, handleRadius * 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // Wrap-content width: with nodeRadius 3, 6 nodes and handleRadius 10 this is 3 * 5 +
            // 20 = 35 pixels; wrap-content height is three handle radii, here 30.
            widthSize = (int) (nodeGap * (nodeCount - 1) + handleRadius * 2);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 3 * (int) handleRadius;
        }
        float nodeLength = widthSize - handleRadius * 2;
        // Spacing spreads the nodes over the width less one handle diameter. With width 320 and
        // handleRadius 10, spacing is 300 / 5 = 60, node i's rect spans 60i to 60i + 20, and its
        // dot is drawn at 60i + 10, the rect's centre.
        nodeSpacing = nodeLength / (nodeCount - 1);
        // Built again on every measure with non-zero spacing, so another width moves the rects
        // and the handle with the nodes.
        if (nodeSpacing != 0) {
            nodeRects = new RectF[nodeCount];
            for (int i = 0; i < nodeRects.length; i++) {
                nodeRects[i] = new RectF(
                        i * nodeSpacing,
                        0,
                        i * nodeSpacing + handleRadius * 2,
                        handleRadius * 2);
            }
            if (handlePosition >= 0 && handlePosition < nodeRects.length) {
                // Every such measure puts the handle back on handlePosition's node.
                handleRect.set(nodeRects[handlePosition]);
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -----------------------------------------------------------
        // draw line
        float startX = handleRadius;
        // The line runs from the first dot's centre to the last dot's centre at mid-height.
        float startY = getHeight() / 2;
        float stopX = getMeasuredWidth() - handleRadius;
        float stopY = getHeight() / 2;
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);

        // -----------------------------------------------------------
        // draw nodes
        for (int i = 0; i < nodeCount; i++) {
            canvas.drawCircle(nodeSpacing * i + handleRadius, getHeight() / 2, nodeRadius, linePaint);
        }

        // -----------------------------------------------------------
        // draw handle
        if (handleBitmap != null) {
            canvas.drawBitmap(handleBitmap, handleRect.left, (getHeight() - handleBitmap.getHeight()) / 2, null);
        } else {
            // Without a handle drawable the handle is a circle of handleRadius in the node colour.
            canvas.drawCircle(handleRect.centerX(), getHeight() / 2, handleRadius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                // A press starts a drag only within the handle square grown by handleRadius on
                // every side: with handleRadius 10 and the handle at 60 to 80, x from 50 to 90 and
                // y from -10 to 30 qualify.
                RectF extendedRect = new RectF(
                        handleRect.left - handleRadius,
                        handleRect.top - handleRadius,
                        handleRect.right + handleRadius,
                        handleRect.bottom + handleRadius
                );
                dragging = extendedRect.contains(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The handle's left is captured on the first move of each gesture; each later move
                // places the handle at that left plus the finger's travel since the press.
                if (!moveStarted) {
                    moveStarted = true;
                    handleStartX = handleRect.left;
                }

                if (dragging) {
                    moveHandle(event.getX() - touchDownX + handleStartX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap away from the handle selects the first node rect containing the point;
                    // a tap outside all of them changes nothing.
                    int clickedNodePos = -1;
                    float eventX = event.getX();
                    float eventY = event.getY();
                    for (int i = 0; i < nodeCount; i++) {
                        if (nodeRects[i].contains(eventX, eventY)) {
                            clickedNodePos = i;
                            break;
                        }
                    }
                    if (clickedNodePos != -1) {
                        handlePosition = clickedNodePos;
                        animateHandleTo(nodeRects[clickedNodePos]);
                        // The listener is called even when the tapped node is already selected.
                        if (onSeekBarChangedListener != null) {
                            onSeekBarChangedListener.onPositionChanged(clickedNodePos);
                        }
                        invalidate();
                    }
                } else {
                    // Snapping picks the first node whose left lies right of the handle and
                    // compares the handle with the midpoint between it and the previous node. With
                    // spacing 60, a handle left of 100 finds node 2 at 120, passes the midpoint 90
                    // and snaps to node 2; a left of 80 snaps to node 1. Node 0 never matches
                    // because the handle's left is never below 0. When the handle is at or past
                    // the last node's left no node matches, so nothing animates and neither
                    // handlePosition nor the listener is updated.
                    int nodePosition = -1;
                    for (int i = 0; i < nodeRects.length; i++) {
                        float handleLeft = handleRect.left;
                        if (!(handleLeft < nodeRects[i].left)) {
                            continue;
                        }
                        if (handleLeft > nodeSpacing * (i - 1) + nodeSpacing / 2) {
                            nodePosition = i;
                            animateHandleTo(nodeRects[i]);
                        } else {
                            nodePosition = i - 1;
                            animateHandleTo(nodeRects[i - 1]);
                        }
                        handlePosition = nodePosition;
                        if (onSeekBarChangedListener != null) {
                            onSeekBarChangedListener.onPositionChanged(nodePosition);
                        }
                        break;
                    }
                    dragging = false;
                }
                moveStarted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: the handle goes back to its node.
                if (dragging) {
                    animateHandleTo(nodeRects[handlePosition]);
                }
                dragging = false;
                moveStarted = false;
                break;
        }
        return true;
    }

    public final void animateHandleTo(RectF destinationRect) {
        // And animate it to the left bound of the node
        handleStartX = handleRect.left;
        final float dragDistance = destinationRect.left - handleStartX;
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {

                // Each frame places the handle at the interpolated point between the start and the
                // destination.
                moveHandle(handleStartX + dragDistance * interpolatedTime);
            }
        };
        // Duration is one millisecond per pixel of travel, capped at 500: a move of 120 pixels
        // lasts 120 ms, and 0 pixels lasts 0.
        animation.setDuration((long) Math.min(500, Math.abs(dragDistance)));
        startAnimation(animation);
    }

    public final void moveHandle(float x) {
        // Positions outside 0 to width minus the handle diameter are dropped rather than clamped,
        // so the handle stays at its last accepted place; with width 320 and handleRadius 10 the
        // range is 0 to 300.
        if (x < 0 || x > getWidth() - (handleRadius * 2))
            return;

        handleRect.set(x, 0, x + handleRadius * 2, handleRadius * 2);
        invalidate();

    }

    /**
     * set the default Handle
     */
    public void setHandlePosition(int handlePosition) {
        // Before the first measure, the value is stored and applied on the first measure. Afterwards,
        // out-of-range values are ignored, and the handle jumps without animation and without a
        // listener call.
        if (handleRect == null || nodeRects == null) {
            this.handlePosition = handlePosition;
        } else if (handlePosition >= 0 && handlePosition < nodeRects.length) {
            this.handlePosition = handlePosition;
            handleRect.set(nodeRects[handlePosition]);
            invalidate();
        }
    }

    public int getHandlePosition() {
        return handlePosition;
    }

    /**
     * set the listener to listen the change of position of the handle
     */
    public void setOnSeekBarChangedListener(OnSeekBarChangedListener onSeekBarChangedListener) {
        this.onSeekBarChangedListener = onSeekBarChangedListener;
    }

    /**
     * Receives the node index chosen when a tap or drag ends with a selection.
     */
    public interface OnSeekBarChangedListener {
        void onPositionChanged(int position);
    }
}
