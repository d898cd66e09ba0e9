package com.evmeno.assist.ui.floating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The moving waves shown while the app listens. transLateState() sets them moving; they stop when
 * the view is hidden or detached, until the next transLateState().
 */
public class VoiceView extends View {

    private static final int WAVE_COUNT = 3;
    private static final long WAVE_PERIOD = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ValueAnimator mAnimator;
    private float mPhase = 0;

    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xff167bfb);
    }

    /**
     * Starts the waves moving, from the start of their cycle.
     */
    public void transLateState() {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(WAVE_PERIOD);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Each wave is a sine across the width, a little lower and fainter than the one before, and
     * falling to nothing at both ends.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float centerY = height / 2f;
        for (int w = 0; w < WAVE_COUNT; w++) {
            float amplitude = (height / 2f - mPaint.getStrokeWidth()) * (1f - w * 0.3f);
            float phase = mPhase + w * 0.8f;
            mPaint.setAlpha(255 - w * 70);
            mPath.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = (float) x / width;
                float fade = (float) Math.sin(Math.PI * t);
                float y = centerY + amplitude * fade * (float) Math.sin(4 * Math.PI * t + phase);
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
