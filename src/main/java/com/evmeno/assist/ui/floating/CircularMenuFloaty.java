/*
 * Contract for supplying a circular floating menu: one method builds the action view and the other
 * builds the menu items, both given the service and window.
 */
package com.evmeno.assist.ui.floating;

import android.view.View;

import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.floatingcircularactionmenu.CircularActionMenu;

public interface CircularMenuFloaty {

    View inflateActionView(FloatyService service, CircularMenuWindow window);

    CircularActionMenu inflateMenuItems(FloatyService service, CircularMenuWindow window);
}
