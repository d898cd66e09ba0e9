// Stand-in for com.stardust.floatingcircularactionmenu (a floating circular menu; not served by any
// registry here): drags a floating window by its view, tells a tap from a drag, and after a drag
// bounces the window to the nearer screen side, part of it hidden.
package com.stardust.floatingcircularactionmenu.gesture;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;

import com.stardust.enhancedfloaty.WindowBridge;

public class BounceDragGesture implements View.OnTouchListener {

    private static final long BOUNCE_DURATION = 300;

    private final WindowBridge mWindowBridge;
    private final View mView;
    private final int mTouchSlop;

    private float mKeepToSideHiddenWidthRadio;
    private float mPressedAlpha = 1.0f;
    private float mUnpressedAlpha = 1.0f;
    private boolean mEnabled = true;
    private View.OnClickListener mOnDraggedViewClickListener;

    private float mTouchDownX;
    private float mTouchDownY;
    private int mWindowDownX;
    private int mWindowDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public BounceDragGesture(WindowBridge windowBridge, View view) {
        mWindowBridge = windowBridge;
        mView = view;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(this);
    }

    public void setKeepToSideHiddenWidthRadio(float keepToSideHiddenWidthRadio) {
        mKeepToSideHiddenWidthRadio = keepToSideHiddenWidthRadio;
    }

    public void setPressedAlpha(float pressedAlpha) {
        mPressedAlpha = pressedAlpha;
    }

    public void setUnpressedAlpha(float unpressedAlpha) {
        mUnpressedAlpha = unpressedAlpha;
        mView.setAlpha(unpressedAlpha);
    }

    public float getUnpressedAlpha() {
        return mUnpressedAlpha;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setOnDraggedViewClickListener(View.OnClickListener listener) {
        mOnDraggedViewClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mTouchDownX = event.getRawX();
                mTouchDownY = event.getRawY();
                mWindowDownX = mWindowBridge.getX();
                mWindowDownY = mWindowBridge.getY();
                mDragging = false;
                mView.setAlpha(mPressedAlpha);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mTouchDownX;
                float dy = event.getRawY() - mTouchDownY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mWindowBridge.updatePosition(mWindowDownX + (int) dx, mWindowDownY + (int) dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                mView.setAlpha(mUnpressedAlpha);
                if (mDragging) {
                    keepToEdge();
                } else if (mOnDraggedViewClickListener != null) {
                    mOnDraggedViewClickListener.onClick(mView);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mView.setAlpha(mUnpressedAlpha);
                if (mDragging) {
                    keepToEdge();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Before the view is laid out its size is unknown, so the move waits for the next layout pass.
     */
    public void keepToEdge() {
        if (mWindowBridge.getWidth() == 0) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    bounceToEdge();
                }
            });
            return;
        }
        bounceToEdge();
    }

    private void bounceToEdge() {
        int width = mWindowBridge.getWidth();
        int height = mWindowBridge.getHeight();
        int screenWidth = mWindowBridge.getScreenWidth();
        int screenHeight = mWindowBridge.getScreenHeight();
        int hidden = (int) (width * mKeepToSideHiddenWidthRadio);
        final int fromX = mWindowBridge.getX();
        final int toX = fromX + width / 2 < screenWidth / 2 ? -hidden : screenWidth - width + hidden;
        final int y = Math.max(0, Math.min(mWindowBridge.getY(), screenHeight - height));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(fromX, toX);
        mAnimator.setDuration(BOUNCE_DURATION);
        mAnimator.setInterpolator(new BounceInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWindowBridge.updatePosition((Integer) animation.getAnimatedValue(), y);
            }
        });
        mAnimator.start();
    }
}
