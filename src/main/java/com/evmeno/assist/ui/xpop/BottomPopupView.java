package com.evmeno.assist.ui.xpop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A sheet that shows its implementation layout (getImplLayoutId) across the bottom of the screen,
 * in a dialog window of its context. onCreate runs once, before the first showing; onShow runs
 * after each show(), once the caller's code that follows show() has run; onDismiss runs after each
 * closing, whether by dismiss(), a touch outside, the back key or a drag down.
 */
public abstract class BottomPopupView extends FrameLayout {
    boolean moveUpToKeyboard = true;
    boolean hasShadowBg = true;
    boolean enableDrag = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private boolean created;
    private boolean showing;
    private float downY;

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * Upper bound of the sheet's height in pixels; 0 or less means no bound.
     */
    protected int getMaxHeight() {
        return 0;
    }

    public boolean isShow() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (!created) {
            created = true;
            addView(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
            onCreate();
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        applyWindowOptions(dialog.getWindow());
        setTranslationY(0);
        showing = true;
        dialog.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showing) {
                    onShow();
                }
            }
        });
    }

    public void dismiss() {
        if (showing && dialog != null) {
            dialog.dismiss();
        }
    }

    private void afterDismiss() {
        if (showing) {
            showing = false;
            onDismiss();
        }
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar) {
            @Override
            public void dismiss() {
                super.dismiss();
                afterDismiss();
            }
        };
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    private void applyWindowOptions(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        if (hasShadowBg) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setSoftInputMode(moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Touches that no child takes drag the sheet; let go below a third of its height, it closes,
     * otherwise it slides back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.max(0, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getHeight() > 0 && getTranslationY() > getHeight() / 3f) {
                    dismiss();
                } else {
                    animate().translationY(0).setDuration(150).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
