package com.evmeno.autorun.runtime;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * One node of another app's window, as a script sees it.
 */
public class UiObject {

    private final AccessibilityNodeInfo mNode;

    UiObject(AccessibilityNodeInfo node) {
        mNode = node;
    }

    /**
     * Clicks the node, or its nearest clickable ancestor when the node itself (often a label)
     * takes no clicks.
     */
    public boolean click() {
        return performOnClickable(AccessibilityNodeInfo.ACTION_CLICK);
    }

    public boolean longClick() {
        return performOnClickable(AccessibilityNodeInfo.ACTION_LONG_CLICK);
    }

    private boolean performOnClickable(int action) {
        AccessibilityNodeInfo node = mNode;
        while (node != null) {
            boolean able = action == AccessibilityNodeInfo.ACTION_CLICK ? node.isClickable() : node.isLongClickable();
            if (able) {
                return node.performAction(action);
            }
            node = node.getParent();
        }
        return mNode.performAction(action);
    }

    /**
     * Replaces the text of an editable field.
     */
    public boolean setText(String text) {
        Bundle args = new Bundle();
        args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        return mNode.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
    }

    public UiObject child(int index) {
        if (index < 0 || index >= mNode.getChildCount()) {
            return null;
        }
        AccessibilityNodeInfo child = mNode.getChild(index);
        return child == null ? null : new UiObject(child);
    }

    public int childCount() {
        return mNode.getChildCount();
    }

    public UiObject parent() {
        AccessibilityNodeInfo parent = mNode.getParent();
        return parent == null ? null : new UiObject(parent);
    }

    public String text() {
        return mNode.getText() == null ? "" : mNode.getText().toString();
    }

    public String desc() {
        return mNode.getContentDescription() == null ? "" : mNode.getContentDescription().toString();
    }

    public String id() {
        return mNode.getViewIdResourceName();
    }

    public Rect bounds() {
        Rect rect = new Rect();
        mNode.getBoundsInScreen(rect);
        return rect;
    }
}
