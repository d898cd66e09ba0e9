package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;

import butterknife.ButterKnife;

import com.evmeno.assist.R;
import com.evmeno.assist.autorun.AutoRun;
import com.evmeno.assist.seqtasks.TinySyncExecutor;
import com.evmeno.assist.tool.AccessibilityServiceTool;
import com.stardust.enhancedfloaty.FloatyService;
import com.stardust.floatingcircularactionmenu.CircularActionMenu;

/**
 * The floating ball with its circular menu: stop the running instruction, quit the ball, close the
 * menu, or open the accessibility settings. CircularMenu_ViewBinding wires the menu's items to
 * these. It shows as soon as it is made.
 */
public class CircularMenu {

    private final Context mContext;
    private final CircularMenuWindow mWindow;

    public CircularMenu(Context context) {
        mContext = new ContextThemeWrapper(context, R.style.AppTheme);
        mWindow = new CircularMenuWindow(mContext, new CircularMenuFloaty() {
            @Override
            public View inflateActionView(FloatyService service, CircularMenuWindow window) {
                return View.inflate(new ContextThemeWrapper(service, R.style.AppTheme), R.layout.circular_action_view, null);
            }

            @Override
            public CircularActionMenu inflateMenuItems(FloatyService service, CircularMenuWindow window) {
                CircularActionMenu menu = (CircularActionMenu) View.inflate(new ContextThemeWrapper(service, R.style.AppTheme),
                        R.layout.circular_action_menu, null);
                ButterKnife.bind(CircularMenu.this, menu);
                return menu;
            }
        });
        context.startService(new Intent(context, FloatyService.class));
        FloatyService.addWindow(mWindow);
    }

    /**
     * Stops the running scripts and drops the parts still waiting.
     */
    void stopjob() {
        mWindow.collapse();
        AutoRun.getInstance().getScriptEngineService().stopAll();
        TinySyncExecutor.getInstance().stopwork();
    }

    void quitwindow() {
        close();
    }

    void closeWindow() {
        mWindow.collapse();
    }

    void enableAccessibilityService() {
        mWindow.collapse();
        AccessibilityServiceTool.goToAccessibilitySetting();
    }

    public void close() {
        mWindow.close();
    }
}
