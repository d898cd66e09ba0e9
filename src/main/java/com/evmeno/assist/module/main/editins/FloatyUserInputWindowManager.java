/*
 * Tracks the most recently created InteractionUserinput window through a static WeakReference. The
 * show, check and hide flow matches the interaction menu: overlay permission first, then
 * FloatyService, then the window itself.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Intent;
import android.widget.Toast;

import com.stardust.enhancedfloaty.FloatyService;
import com.evmeno.app.GlobalAppContext;
import com.evmeno.assist.R;
import com.evmeno.assist.ui.floating.InteractionWindow;
import com.evmeno.autorun.util.FloatingPermission;

import ezy.assist.compat.SettingsCompat;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Same pattern as FloatyInteractionWindowManager, but for InteractionUserinput. Its listener type
 * is InteractionWindow.OnSelParaLisener, which MenuSelWindow shares.
 */
public class FloatyUserInputWindowManager {
    /**
     * Null until a successful show and after hide. The garbage collector can also clear its
     * target, after which isInteractionUserinputShowing returns false.
     */
    private static WeakReference<InteractionUserinput> interactionuserinput;

    public static boolean isInteractionUserinputShowing() {
        return interactionuserinput != null && interactionuserinput.get() != null;
    }

    public static void showInteractionUserinputIfNeeded(List<String> menutitles, List<String> menuvalues,
                                                        String tip, InteractionWindow.OnSelParaLisener lisener) {
        // Returns early while a previous window is still reachable, so the new arguments and
        // listener are dropped rather than applied to the open window.
        if (isInteractionUserinputShowing()) {
            return;
        }
        showInteractionUserinput(menutitles, menuvalues, tip, lisener);
    }

    public static boolean showInteractionUserinput(List<String> menutitles, List<String> menuvalues,
                                                   String tip, InteractionWindow.OnSelParaLisener lisener) {
        // When the overlay permission is missing, it shows a toast, opens the settings screen
        // through FloatingPermission and returns false. No service is started and no window is
        // built.
        if (!SettingsCompat.canDrawOverlays(GlobalAppContext.get())) {
            Toast.makeText(GlobalAppContext.get(), R.string.text_no_floating_window_permission, Toast.LENGTH_SHORT).show();
            FloatingPermission.manageDrawOverlays(GlobalAppContext.get());
            return false;
        }
        GlobalAppContext.get().startService(new Intent(GlobalAppContext.get(), FloatyService.class));
        InteractionUserinput interactionuser = new InteractionUserinput(GlobalAppContext.get(), menutitles, menuvalues, tip, lisener);
        interactionuserinput = new WeakReference<>(interactionuser);
        return true;
    }

    /**
     * Clears the reference even when the window was already collected, so a later IfNeeded call
     * creates a new window.
     */
    public static void hideInteractionUserinput() {
        if (interactionuserinput != null) {
            InteractionUserinput interuserinput = interactionuserinput.get();
            if (interuserinput != null) {
                interuserinput.close();
            }
            interactionuserinput = null;
        }
    }
}
