package com.evmeno.assist.ui.floating.layoutinspector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evmeno.view.accessibility.NodeInfo;

/**
 * Draws the bounds of a captured window's nodes over the screen and lets the user pick one by
 * tapping it: the deepest node under the finger that has text. Draw mode 1 outlines only the nodes
 * that have text; mode 0 outlines every node. The picked node is filled.
 */
public class LayoutBoundsView extends View {

    public interface OnNodeInfoSelectListener {
        void onNodeSelect(NodeInfo info);
    }

    private final int mDrawMode;
    private final Paint mBoundsPaint = new Paint();
    private final Paint mSelectedPaint = new Paint();
    private final int[] mLocation = new int[2];
    private final Rect mRect = new Rect();

    private NodeInfo mRootNode;
    private NodeInfo mSelectedNode;
    private OnNodeInfoSelectListener mOnNodeInfoSelectListener;

    public LayoutBoundsView(Context context, int drawmode) {
        super(context);
        mDrawMode = drawmode;
        mBoundsPaint.setStyle(Paint.Style.STROKE);
        mBoundsPaint.setColor(0xff2196f3);
        mBoundsPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x552196f3);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnNodeInfoSelectListener(OnNodeInfoSelectListener listener) {
        mOnNodeInfoSelectListener = listener;
    }

    public Paint getBoundsPaint() {
        return mBoundsPaint;
    }

    public void setRootNode(NodeInfo rootNode) {
        mRootNode = rootNode;
        invalidate();
    }

    public void setSelectedNode(NodeInfo selectedNode) {
        mSelectedNode = selectedNode;
        invalidate();
    }

    /**
     * How far down the screen this view starts: node bounds are in screen coordinates, so this is
     * taken off their y to draw them, and off the y of popups shown beside them. It is the height
     * of the status bar when the window sits below it.
     */
    public int getStatusBarHeight() {
        getLocationOnScreen(mLocation);
        return mLocation[1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.argb(0x22, 0, 0, 0));
        if (mRootNode == null) {
            return;
        }
        getLocationOnScreen(mLocation);
        drawNode(canvas, mRootNode);
        if (mSelectedNode != null) {
            toViewRect(mSelectedNode, mRect);
            canvas.drawRect(mRect, mSelectedPaint);
        }
    }

    private void drawNode(Canvas canvas, NodeInfo node) {
        if (mDrawMode != 1 || hasText(node)) {
            toViewRect(node, mRect);
            canvas.drawRect(mRect, mBoundsPaint);
        }
        for (NodeInfo child : node.getChildren()) {
            drawNode(canvas, child);
        }
    }

    private void toViewRect(NodeInfo node, Rect out) {
        out.set(node.getBoundsInScreen());
        out.offset(-mLocation[0], -mLocation[1]);
    }

    private static boolean hasText(NodeInfo node) {
        return node.text != null && !node.text.equals("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            NodeInfo picked = findNodeAt(mRootNode, (int) event.getRawX(), (int) event.getRawY());
            if (picked != null) {
                mSelectedNode = picked;
                invalidate();
                if (mOnNodeInfoSelectListener != null) {
                    mOnNodeInfoSelectListener.onNodeSelect(picked);
                }
            }
        }
        return true;
    }

    /**
     * The deepest node with text whose bounds hold the screen point; null when there is none.
     */
    private NodeInfo findNodeAt(NodeInfo node, int x, int y) {
        if (node == null || !node.getBoundsInScreen().contains(x, y)) {
            return null;
        }
        // Later children are drawn over earlier ones, so they are looked at first.
        for (int i = node.getChildren().size() - 1; i >= 0; i--) {
            NodeInfo found = findNodeAt(node.getChildren().get(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return hasText(node) ? node : null;
    }
}
