package com.evmeno.view.accessibility;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy of one node of a window, made when the window was captured, with its text, its bounds on
 * the screen and its children. It stays valid after the window changes.
 */
public class NodeInfo {

    /**
     * The node's text; null when it has none.
     */
    public final String text;
    /**
     * The position among the parent's children; 0 for the root.
     */
    public final int indexInParent;
    /**
     * null for the root.
     */
    public final NodeInfo parent;

    private final Rect mBoundsInScreen = new Rect();
    private final List<NodeInfo> mChildren = new ArrayList<>();

    private NodeInfo(AccessibilityNodeInfo node, NodeInfo parent, int indexInParent) {
        this.parent = parent;
        this.indexInParent = indexInParent;
        CharSequence nodeText = node.getText();
        text = nodeText == null ? null : nodeText.toString();
        node.getBoundsInScreen(mBoundsInScreen);
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                mChildren.add(new NodeInfo(child, this, i));
            }
        }
    }

    /**
     * Copies the tree under root; null when there is no root.
     */
    public static NodeInfo capture(AccessibilityNodeInfo root) {
        return root == null ? null : new NodeInfo(root, null, 0);
    }

    public Rect getBoundsInScreen() {
        return mBoundsInScreen;
    }

    public List<NodeInfo> getChildren() {
        return mChildren;
    }
}
