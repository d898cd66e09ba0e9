package com.evmeno.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import com.evmeno.assist.accessibility.AccessibilityService;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Captures the node tree of the active window through the app's accessibility service, off the
 * main thread, and hands it to every registered listener on that worker thread. The capture is
 * null when the service is off or there is no active window.
 */
public class LayoutInspector {

    public interface CaptureAvailableListener {
        void onCaptureAvailable(NodeInfo capture);
    }

    private final CopyOnWriteArrayList<CaptureAvailableListener> mCaptureAvailableListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public void addCaptureAvailableListener(CaptureAvailableListener listener) {
        if (!mCaptureAvailableListeners.contains(listener)) {
            mCaptureAvailableListeners.add(listener);
        }
    }

    public void captureCurrentWindow() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NodeInfo capture = null;
                AccessibilityService service = AccessibilityService.getInstance();
                if (service != null) {
                    AccessibilityNodeInfo root = service.getRootInActiveWindow();
                    capture = NodeInfo.capture(root);
                }
                for (CaptureAvailableListener listener : mCaptureAvailableListeners) {
                    listener.onCaptureAvailable(capture);
                }
            }
        });
    }
}
