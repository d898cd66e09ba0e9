/*
 * Tracks the most recently created InteractionMenu floating window through a static WeakReference.
 * Showing checks the overlay permission, starts FloatyService and builds the menu, and hiding
 * closes it and clears the reference. Because the reference is weak, the showing check turns false
 * once the menu is garbage collected, even without a hide call.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Intent;
import android.widget.Toast;

import com.stardust.enhancedfloaty.FloatyService;
import com.evmeno.app.GlobalAppContext;
import com.evmeno.assist.R;
import com.evmeno.assist.ui.floating.MenuSelWindow;
import com.evmeno.autorun.util.FloatingPermission;

import ezy.assist.compat.SettingsCompat;

import java.lang.ref.WeakReference;
import java.util.List;

public class FloatyInteractionWindowManager {
    /**
     * Null before the first successful show and after hide, and its target may also be cleared by
     * the garbage collector.
     */
    private static WeakReference<InteractionMenu> interactionmenu;

    public static boolean isInteractionMenuShowing() {
        return interactionmenu != null && interactionmenu.get() != null;
    }

    public static void showInteractionMenuIfNeeded(List<String> menutitles, List<String> menuvalues,
                                                   String tip, MenuSelWindow.OnSelParaLisener lisener) {
        // While a previous menu is still reachable, the new titles, values, tip and listener are
        // dropped rather than applied to it.
        if (isInteractionMenuShowing()) {
            return;
        }
        showInteractionMenu(menutitles, menuvalues, tip, lisener);
    }

    /**
     * Without overlay permission it shows a toast, opens the permission settings and returns
     * false, leaving any earlier reference as it was. On success it replaces the reference without
     * closing any window the old one pointed to.
     */
    public static boolean showInteractionMenu(List<String> menutitles, List<String> menuvalues,
                                              String tip, MenuSelWindow.OnSelParaLisener lisener) {
        if (!SettingsCompat.canDrawOverlays(GlobalAppContext.get())) {
            Toast.makeText(GlobalAppContext.get(), R.string.text_no_floating_window_permission, Toast.LENGTH_SHORT).show();
            FloatingPermission.manageDrawOverlays(GlobalAppContext.get());
            return false;
        }
        GlobalAppContext.get().startService(new Intent(GlobalAppContext.get(), FloatyService.class));
        InteractionMenu intermenu = new InteractionMenu(GlobalAppContext.get(), menutitles, menuvalues, tip, lisener);
        interactionmenu = new WeakReference<>(intermenu);
        return true;
    }

    public static void hideInteractionMenu() {
        if (interactionmenu != null) {
            InteractionMenu intermenu = interactionmenu.get();
            if (intermenu != null) {
                intermenu.close();
            }
            interactionmenu = null;
        }
    }
}
