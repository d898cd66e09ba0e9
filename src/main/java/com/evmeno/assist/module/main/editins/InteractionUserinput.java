/*
 * Shows a floating input window built from parallel title and value lists plus a tip, and forwards
 * the value it returns. Construction copies the lists, builds an InteractionWindow and adds it to
 * FloatyService at once, so the window appears as soon as this object exists. When a value comes
 * back, the window is hidden through FloatyUserInputWindowManager before the optional listener
 * receives it.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.stardust.enhancedfloaty.FloatyService;
import com.evmeno.assist.R;
import com.evmeno.assist.ui.floating.InteractionWindow;

import java.util.ArrayList;
import java.util.List;

public class InteractionUserinput {
    InteractionWindow interactionWindow;

    private Context mContext;

    /**
     * Copied in the constructor, so the caller can change its own lists afterwards without
     * affecting the window.
     */
    List<String> menutitles = new ArrayList<>();
    List<String> menuvalues = new ArrayList<>();
    String tip;

    public InteractionUserinput(Context context, List<String> menutitles, List<String> menuvalues, String tip, InteractionWindow.OnSelParaLisener lisener) {
        mContext = new ContextThemeWrapper(context, R.style.AppTheme);
        this.menutitles.clear();
        this.menuvalues.clear();
        this.menutitles.addAll(menutitles);
        this.menuvalues.addAll(menuvalues);
        this.tip = tip;
        initFloaty(lisener);
    }

    private void initFloaty(InteractionWindow.OnSelParaLisener lisener) {
        interactionWindow = new InteractionWindow();
        interactionWindow.setMenuitems(menutitles, menuvalues, tip);
        interactionWindow.setOnSelParaLisener(new InteractionWindow.OnSelParaLisener() {
            @Override
            public void OnSelPara(String para) {
                FloatyUserInputWindowManager.hideInteractionUserinput();
                if (lisener != null) {
                    lisener.OnSelPara(para);
                }
            }
        });
        FloatyService.addWindow(interactionWindow);
    }


    /**
     * Catches only IllegalArgumentException from the window's close, which is printed rather than
     * thrown. Other exceptions still propagate.
     */
    public void close(){
        try {
            interactionWindow.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
