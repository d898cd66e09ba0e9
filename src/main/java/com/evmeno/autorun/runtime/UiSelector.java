package com.evmeno.autorun.runtime;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evmeno.autorun.engine.JavaScriptEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the nodes of the active window whose text, view id and description match all the
 * conditions given, in depth-first order. An id matches its full resource name or the part after
 * ":id/".
 */
public class UiSelector {

    /**
     * How long findOne() keeps looking, so a screen that is still opening has time to appear.
     */
    private static final long DEFAULT_FIND_ONE_TIMEOUT = 2000;
    private static final long POLL_INTERVAL = 100;

    private final ScriptRuntime mRuntime;
    private String mText;
    private String mId;
    private String mDesc;

    UiSelector(ScriptRuntime runtime) {
        mRuntime = runtime;
    }

    public UiSelector text(String text) {
        mText = text;
        return this;
    }

    public UiSelector id(String id) {
        mId = id;
        return this;
    }

    public UiSelector desc(String desc) {
        mDesc = desc;
        return this;
    }

    public boolean exists() {
        return search(true).size() > 0;
    }

    /**
     * The first match, looked for again until DEFAULT_FIND_ONE_TIMEOUT has passed; null when none
     * appears.
     */
    public UiObject findOne() {
        return findOne(DEFAULT_FIND_ONE_TIMEOUT);
    }

    public UiObject findOne(long timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        while (true) {
            List<AccessibilityNodeInfo> found = search(true);
            if (found.size() > 0) {
                return new UiObject(found.get(0));
            }
            if (System.currentTimeMillis() >= deadline) {
                return null;
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new JavaScriptEngine.ScriptInterruptedException();
            }
        }
    }

    public UiCollection find() {
        List<UiObject> objects = new ArrayList<>();
        for (AccessibilityNodeInfo node : search(false)) {
            objects.add(new UiObject(node));
        }
        return new UiCollection(objects);
    }

    private List<AccessibilityNodeInfo> search(boolean firstOnly) {
        List<AccessibilityNodeInfo> result = new ArrayList<>();
        AccessibilityService service = mRuntime.getAccessibilityService();
        if (service == null) {
            return result;
        }
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root != null) {
            collect(root, result, firstOnly);
        }
        return result;
    }

    private boolean collect(AccessibilityNodeInfo node, List<AccessibilityNodeInfo> result, boolean firstOnly) {
        if (matches(node)) {
            result.add(node);
            if (firstOnly) {
                return true;
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null && collect(child, result, firstOnly)) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(AccessibilityNodeInfo node) {
        if (mText != null && (node.getText() == null || !mText.equals(node.getText().toString()))) {
            return false;
        }
        if (mDesc != null && (node.getContentDescription() == null
                || !mDesc.equals(node.getContentDescription().toString()))) {
            return false;
        }
        if (mId != null) {
            String viewId = node.getViewIdResourceName();
            if (viewId == null || !(viewId.equals(mId) || viewId.endsWith(":id/" + mId))) {
                return false;
            }
        }
        return true;
    }
}
