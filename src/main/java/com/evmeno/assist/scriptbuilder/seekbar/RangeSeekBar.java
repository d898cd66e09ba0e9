package com.evmeno.assist.scriptbuilder.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs that pick a range between a minimum and a maximum. Dragging a
 * thumb reports through OnRangeChangedListener: start, every change (isFromUser true), stop.
 * Values set in code are reported as changes with isFromUser false. The left value never passes
 * the right one.
 */
public class RangeSeekBar extends View {

    private static final int LINE_COLOR = 0xFFD7D7D7;
    private static final int PROGRESS_COLOR = 0xFF47A842;
    private static final int THUMB_COLOR = 0xFFFFFFFF;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float leftValue = 0f;
    private float rightValue = 100f;

    private final float thumbRadius;
    private final float lineHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 0 while no thumb is held, 1 for the left thumb, 2 for the right one. */
    private int dragging = 0;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the bounds; both values are pulled inside them.
     */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        minValue = min;
        maxValue = max;
        setValue(leftValue, rightValue);
    }

    public void setValue(float left, float right) {
        left = clamp(left);
        right = clamp(right);
        if (left > right) {
            float t = left;
            left = right;
            right = t;
        }
        leftValue = left;
        rightValue = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - thumbRadius * 2);
    }

    private float xOf(float value) {
        return lineStart() + (value - minValue) / (maxValue - minValue) * lineWidth();
    }

    private float valueOf(float x) {
        return clamp(minValue + (x - lineStart()) / lineWidth() * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = xOf(leftValue);
        float right = xOf(rightValue);
        linePaint.setColor(LINE_COLOR);
        canvas.drawRect(lineStart(), cy - lineHeight / 2, lineStart() + lineWidth(), cy + lineHeight / 2, linePaint);
        linePaint.setColor(PROGRESS_COLOR);
        canvas.drawRect(left, cy - lineHeight / 2, right, cy + lineHeight / 2, linePaint);
        for (float x : new float[]{left, right}) {
            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setColor(THUMB_COLOR);
            canvas.drawCircle(x, cy, thumbRadius - 1, thumbPaint);
            thumbPaint.setStyle(Paint.Style.STROKE);
            thumbPaint.setStrokeWidth(2);
            thumbPaint.setColor(PROGRESS_COLOR);
            canvas.drawCircle(x, cy, thumbRadius - 1, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float dl = Math.abs(event.getX() - xOf(leftValue));
                float dr = Math.abs(event.getX() - xOf(rightValue));
                // On equal distance the thumb on the side of the touch is taken, so two thumbs
                // at the same place can still be pulled apart.
                if (dl < dr || (dl == dr && event.getX() < xOf(leftValue))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == 1);
                }
                moveTo(event.getX());
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        moveTo(event.getX());
                    }
                    boolean isLeft = dragging == 1;
                    dragging = 0;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTo(float x) {
        float v = valueOf(x);
        if (dragging == 1) {
            v = Math.min(v, rightValue);
            if (v == leftValue) return;
            leftValue = v;
        } else {
            v = Math.max(v, leftValue);
            if (v == rightValue) return;
            rightValue = v;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }
}
