/*
 * Static helper that shows and hides one quick panel as a floating window. showQuickPanel checks
 * overlay permission, starts the floaty service, then creates a panel and remembers it in a weak
 * reference; the other methods read or clear that reference. If permission is missing it shows a
 * toast, opens the permission screen and returns false without creating anything.
 */
package com.evmeno.assist.ui.floating;

import android.content.Intent;
import android.widget.Toast;

import com.stardust.enhancedfloaty.FloatyService;
import com.evmeno.app.GlobalAppContext;
import com.evmeno.assist.R;
import com.evmeno.autorun.util.FloatingPermission;

import ezy.assist.compat.SettingsCompat;

import java.lang.ref.WeakReference;

public class FloatyPanelWindowManager {

    /**
     * Held weakly, so once the panel is garbage-collected isQuickPanelShowing reports false even
     * if hideQuickPanel was never called.
     */
    private static WeakReference<QuickPanel> quickpanel;

    public static boolean isQuickPanelShowing() {
        return quickpanel != null && quickpanel.get() != null;
    }

    public static void showQuickPanelIfNeeded() {
        if (!isQuickPanelShowing()) {
            showQuickPanel();
        }
    }

    public static boolean showQuickPanel() {
        if (!SettingsCompat.canDrawOverlays(GlobalAppContext.get())) {
            Toast.makeText(GlobalAppContext.get(), R.string.text_no_floating_window_permission, Toast.LENGTH_SHORT).show();
            FloatingPermission.manageDrawOverlays(GlobalAppContext.get());
            return false;
        }
        // The service is started before the panel is built so that the panel has a running host.
        GlobalAppContext.get().startService(new Intent(GlobalAppContext.get(), FloatyService.class));
        QuickPanel panel = new QuickPanel(GlobalAppContext.get());
        quickpanel = new WeakReference<>(panel);
        return true;
    }

    public static void hideQuickPanel() {
        if(quickpanel!=null){
            QuickPanel panel = quickpanel.get();
            if(panel!=null)
                panel.close();

            // Cleared even when the referent is already gone, so the next show call starts from a
            // clean state.
            quickpanel = null;
        }
    }
}
