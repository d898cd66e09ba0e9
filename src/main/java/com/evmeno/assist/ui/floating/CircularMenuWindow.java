package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.enhancedfloaty.FloatyWindow;
import com.stardust.enhancedfloaty.WindowBridge;
import com.stardust.floatingcircularactionmenu.CircularActionMenu;
import com.stardust.floatingcircularactionmenu.gesture.BounceDragGesture;

/**
 * A floating ball that can be dragged and keeps to a screen side; tapping it opens its circular
 * menu around it, and tapping it again closes the menu. The ball can't be dragged while the menu
 * is open.
 */
public class CircularMenuWindow implements FloatyWindow {

    private static final float KEEP_TO_SIDE_HIDDEN_WIDTH_RADIO = 0.25f;
    private static final float ACTIVE_ALPHA = 1.0f;
    private static final float INACTIVE_ALPHA = 0.4f;

    private final Context mContext;
    private final CircularMenuFloaty mFloaty;
    private WindowManager mWindowManager;
    private View mActionView;
    private CircularActionMenu mMenu;
    private WindowManager.LayoutParams mActionViewLayoutParams;
    private WindowManager.LayoutParams mMenuLayoutParams;
    private OrientationAwareWindowBridge mActionViewWindowBridge;
    private WindowBridge mMenuWindowBridge;
    private BounceDragGesture mDragGesture;
    private OrientationEventListener mOrientationEventListener;

    public CircularMenuWindow(Context context, CircularMenuFloaty floaty) {
        mContext = context;
        mFloaty = floaty;
    }

    @Override
    public void onCreate(FloatyService service, WindowManager manager) {
        mWindowManager = manager;
        mActionViewLayoutParams = createWindowLayoutParams();
        mMenuLayoutParams = createWindowLayoutParams();
        mActionView = mFloaty.inflateActionView(service, this);
        mMenu = mFloaty.inflateMenuItems(service, this);
        mMenu.setVisibility(View.GONE);
        // The menu goes under the ball, so the ball still takes the tap that closes it.
        mWindowManager.addView(mMenu, mMenuLayoutParams);
        mWindowManager.addView(mActionView, mActionViewLayoutParams);
        mActionViewWindowBridge = new OrientationAwareWindowBridge(mActionViewLayoutParams, mWindowManager, mActionView, mContext);
        mMenuWindowBridge = new WindowBridge.DefaultImpl(mMenuLayoutParams, mWindowManager, mMenu);
        mDragGesture = new BounceDragGesture(mActionViewWindowBridge, mActionView);
        mDragGesture.setKeepToSideHiddenWidthRadio(KEEP_TO_SIDE_HIDDEN_WIDTH_RADIO);
        mDragGesture.setPressedAlpha(ACTIVE_ALPHA);
        mDragGesture.setUnpressedAlpha(INACTIVE_ALPHA);
        mDragGesture.setOnDraggedViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        mDragGesture.keepToEdge();
        mOrientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mActionViewWindowBridge.isOrientationChanged(mContext.getResources().getConfiguration().orientation)) {
                    collapse();
                    mDragGesture.keepToEdge();
                }
            }
        };
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    private WindowManager.LayoutParams createWindowLayoutParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /**
     * Opens the menu centred on the ball.
     */
    public void expand() {
        mDragGesture.setEnabled(false);
        mActionView.setAlpha(ACTIVE_ALPHA);
        mMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = mActionViewWindowBridge.getX() + mActionView.getWidth() / 2 - mMenu.getMeasuredWidth() / 2;
        int y = mActionViewWindowBridge.getY() + mActionView.getHeight() / 2 - mMenu.getMeasuredHeight() / 2;
        mMenuWindowBridge.updatePosition(x, y);
        mMenu.setVisibility(View.VISIBLE);
    }

    public void collapse() {
        mMenu.setVisibility(View.GONE);
        mActionView.setAlpha(mDragGesture.getUnpressedAlpha());
        mDragGesture.setEnabled(true);
    }

    public boolean isExpanded() {
        return mMenu.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onServiceDestroy(FloatyService service) {
        close();
    }

    /**
     * Removes the ball and the menu; later calls do nothing.
     */
    @Override
    public void close() {
        FloatyService.removeWindow(this);
        if (mWindowManager == null) {
            return;
        }
        mOrientationEventListener.disable();
        mWindowManager.removeView(mMenu);
        mWindowManager.removeView(mActionView);
        mWindowManager = null;
    }
}
