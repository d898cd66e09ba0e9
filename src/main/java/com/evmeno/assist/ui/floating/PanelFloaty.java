package com.evmeno.assist.ui.floating;

import android.view.View;

import com.stardust.enhancedfloaty.FloatyService;

/**
 * Inflates the two views of a PanelWindow: the panel itself and the floating ball that opens it.
 */
public interface PanelFloaty {

    View inflateSubView(FloatyService service, PanelWindow window);

    View inflateActionView(FloatyService service, PanelWindow window);
}
