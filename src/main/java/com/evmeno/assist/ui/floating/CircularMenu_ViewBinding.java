/*
 * Wires four clickable views in the inflated layout to methods on a CircularMenu target and later
 * detaches them. The constructor looks up each id in the source view, keeps every view it finds,
 * and sets a click listener that calls the matching target method. unbind must be called at most
 * once; it drops the target and clears each stored listener so the views no longer reach the menu.
 */
package com.evmeno.assist.ui.floating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeno.assist.R;

public class CircularMenu_ViewBinding implements Unbinder {
    private CircularMenu target;

    private View stopjobView;
    private View quitwindowView;
    private View closewindowView;
    private View accessibilityServiceView;

    @UiThread
    public CircularMenu_ViewBinding(CircularMenu target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.stopjob);
        // Only views that were found are stored, which lets unbind tell which listeners it has to
        // clear.
        if (view != null) {
            stopjobView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                // The debouncing base class suppresses rapid repeat clicks, so a double tap
                // triggers the target method once.
                @Override
                public void doClick(View p0) {
                    target.stopjob();
                }
            });
        }
        view = source.findViewById(R.id.quitwindow);
        if (view != null) {
            quitwindowView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.quitwindow();
                }
            });
        }
        view = source.findViewById(R.id.closewindow);
        if (view != null) {
            closewindowView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.closeWindow();
                }
            });
        }
        view = source.findViewById(R.id.accessibility_service);
        if (view != null) {
            accessibilityServiceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.enableAccessibilityService();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        CircularMenu target = this.target;
        // A second unbind call fails fast here, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first releases the menu even if a later step throws.
        this.target = null;

        if (stopjobView != null) {
            stopjobView.setOnClickListener(null);
            stopjobView = null;
        }
        if (quitwindowView != null) {
            quitwindowView.setOnClickListener(null);
            quitwindowView = null;
        }
        if (closewindowView != null) {
            closewindowView.setOnClickListener(null);
            closewindowView = null;
        }
        if (accessibilityServiceView != null) {
            accessibilityServiceView.setOnClickListener(null);
            accessibilityServiceView = null;
        }
    }
}
