/*
 * Shows a floating selection menu built from parallel title and value lists plus a tip, and
 * forwards the chosen value. The constructor copies the lists, builds a MenuSelWindow and adds it
 * to FloatyService straight away, so the menu appears on construction. A selection first hides the
 * menu through FloatyInteractionWindowManager. It then calls the caller's listener if one was
 * given; a null listener is allowed.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.stardust.enhancedfloaty.FloatyService;
import com.evmeno.assist.R;
import com.evmeno.assist.ui.floating.MenuSelWindow;

import java.util.ArrayList;
import java.util.List;

public class InteractionMenu {

    MenuSelWindow menuSelWindow;

    private Context mContext;

    /**
     * Filled with copies, so later changes to the caller's lists do not reach the window.
     */
    List<String> menutitles = new ArrayList<>();
    List<String> menuvalues = new ArrayList<>();
    String tip;

    public InteractionMenu(Context context, List<String> menutitles, List<String> menuvalues, String tip, MenuSelWindow.OnSelParaLisener lisener) {
        mContext = new ContextThemeWrapper(context, R.style.AppTheme);
        this.menutitles.clear();
        this.menuvalues.clear();
        this.menutitles.addAll(menutitles);
        this.menuvalues.addAll(menuvalues);
        this.tip = tip;
        initFloaty(lisener);
    }

    private void initFloaty(MenuSelWindow.OnSelParaLisener lisener) {
        menuSelWindow = new MenuSelWindow();
        menuSelWindow.setMenuitems(menutitles, menuvalues, tip);
        menuSelWindow.setOnSelParaLisener(new MenuSelWindow.OnSelParaLisener() {
            @Override
            public void OnSelPara(String para) {
                FloatyInteractionWindowManager.hideInteractionMenu();
                if (lisener != null) {
                    lisener.OnSelPara(para);
                }
            }
        });
        FloatyService.addWindow(menuSelWindow);
    }


    /**
     * An IllegalArgumentException from closing the window is printed and swallowed, so close does
     * not throw for that case.
     */
    public void close(){
        try {
            menuSelWindow.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
