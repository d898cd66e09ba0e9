package com.evmeno.assist.module.main.detailtask.timepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of text items; the item in the middle row is the selected one. It is dragged
 * and flung with the finger and always comes to rest on an item, after which the
 * OnItemSelectedListener hears of a changed selection.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.2f;

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SMOOTH_SCROLL) {
                smoothScroll();
            }
        }
    };

    List<String> items = new ArrayList<>();
    int initPosition;
    volatile int totalScrollY;
    float itemHeightOuter;
    boolean isLoop = false;
    OnItemSelectedListener onItemSelectedListener;

    private final OnItemSelectedRunnable onItemSelectedRunnable = new OnItemSelectedRunnable(this);
    private final GestureDetector gestureDetector;
    private final Paint paintOuter;
    private final Paint paintCenter;
    private final Paint paintLine;
    private volatile ScheduledFuture<?> future;
    private ValueAnimator settleAnimator;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        paintOuter = newTextPaint(textSize, 0xffafafaf);
        paintCenter = newTextPaint(textSize, 0xff313131);
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(0xffd5d5d5);
        paintLine.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        itemHeightOuter = (fm.descent - fm.ascent) * LINE_SPACING;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
    }

    private static Paint newTextPaint(float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Replaces the items and selects the one at index; an index outside the list selects the
     * first item. This does not call the OnItemSelectedListener.
     */
    public void setItems(List<String> items, int index) {
        cancelFuture();
        stopSettle();
        this.items = items == null ? new ArrayList<String>() : items;
        initPosition = (index < 0 || index >= this.items.size()) ? 0 : index;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The index of the item in the middle row, or -1 when there are no items.
     */
    public int getSelectedPosition() {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        int position = initPosition;
        if (itemHeightOuter > 0) {
            position += Math.round(totalScrollY / itemHeightOuter);
        }
        if (isLoop) {
            position = ((position % size) + size) % size;
        } else {
            position = Math.max(0, Math.min(size - 1, position));
        }
        return position;
    }

    /**
     * The item in the middle row, or null when there are no items.
     */
    public String getSelectedItem() {
        int position = getSelectedPosition();
        return position < 0 ? null : items.get(position);
    }

    void cancelFuture() {
        ScheduledFuture<?> f = future;
        if (f != null) {
            f.cancel(false);
            future = null;
        }
    }

    private void startFling(float velocityY) {
        cancelFuture();
        stopSettle();
        future = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void stopSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /**
     * Moves to the nearest item, then reports the selection.
     */
    void smoothScroll() {
        stopSettle();
        if (items.isEmpty() || itemHeightOuter <= 0) {
            return;
        }
        int steps = Math.round(totalScrollY / itemHeightOuter);
        if (!isLoop) {
            steps = Math.max(-initPosition, Math.min(items.size() - 1 - initPosition, steps));
        }
        int target = Math.round(steps * itemHeightOuter);
        if (target == totalScrollY) {
            notifySelected();
            return;
        }
        settleAnimator = ValueAnimator.ofInt(totalScrollY, target);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    notifySelected();
                }
            }
        });
        settleAnimator.start();
    }

    private void notifySelected() {
        if (onItemSelectedListener != null) {
            handler.removeCallbacks(onItemSelectedRunnable);
            handler.postDelayed(onItemSelectedRunnable, 200L);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                stopSettle();
                lastY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                int scroll = (int) (totalScrollY + dy);
                if (!isLoop && itemHeightOuter > 0) {
                    int min = (int) (-initPosition * itemHeightOuter);
                    int max = (int) ((items.size() - 1 - initPosition) * itemHeightOuter);
                    scroll = Math.max(min, Math.min(max, scroll));
                }
                totalScrollY = scroll;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float naturalItemHeight = (fm.descent - fm.ascent) * LINE_SPACING;
        float maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, paintCenter.measureText(item));
        }
        int width = resolveSize((int) maxTextWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (naturalItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        itemHeightOuter = (float) height / VISIBLE_ITEMS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeightOuter;
        float centerY = getHeight() / 2f;
        if (h <= 0) {
            return;
        }
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintLine);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintLine);
        int size = items.size();
        if (size == 0) {
            return;
        }
        int scrollY = totalScrollY;
        int change = (int) Math.floor(scrollY / h);
        float rest = scrollY - change * h;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float itemCenter = centerY + i * h - rest;
            Paint paint = Math.abs(itemCenter - centerY) < h / 2 ? paintCenter : paintOuter;
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, paint);
        }
    }
}
