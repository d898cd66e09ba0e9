package com.evmeno.assist;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start as its host does it: the server stand-in on a free local port, MainActivity
 * launched under Robolectric, and what the screen shows printed. Run it with the README's start
 * command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(Long.getLong("settle", 2000));
        StringBuilder screen = new StringBuilder("=== " + activity.getClass().getName() + " ===\n");
        print(activity.getWindow().getDecorView(), 0, screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                screen.append("=== dialog ===\n");
                print(dialog.getWindow().getDecorView(), 0, screen);
            }
        }
        System.out.println(screen);
    }

    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
