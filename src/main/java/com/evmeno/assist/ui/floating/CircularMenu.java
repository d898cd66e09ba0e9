package com.evmeno.assist.ui.floating;

import com.evmeno.assist.autorun.AutoRun;
import com.evmeno.assist.seqtasks.TinySyncExecutor;
import com.evmeno.assist.tool.AccessibilityServiceTool;

/**
 * The menu of the floating window: stop the running instruction, quit the floating window, close
 * the menu, or open the accessibility settings. CircularMenu_ViewBinding wires the items of the
 * inflated layout to these; QuickPanel is one, so ButterKnife.bind(QuickPanel.this, view) finds
 * that binding through this class.
 */
public abstract class CircularMenu {

    /**
     * Folds the menu away and leaves the ball.
     */
    abstract void closeWindow();

    /**
     * Stops the running scripts and drops the parts still waiting.
     */
    void stopjob() {
        closeWindow();
        AutoRun.getInstance().getScriptEngineService().stopAll();
        TinySyncExecutor.getInstance().stopwork();
    }

    void quitwindow() {
        FloatyPanelWindowManager.hideQuickPanel();
    }

    void enableAccessibilityService() {
        closeWindow();
        AccessibilityServiceTool.goToAccessibilitySetting();
    }
}
