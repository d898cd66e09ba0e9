package com.evmeno.assist.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void startsWithBottomBarAndTabsSwitch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottombar).getVisibility());
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());

        activity.findViewById(R.id.tab_mine).performClick();
        TestServer.settle(300);
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());

        activity.gotoInsCenter();
        assertTrue(activity.getInsCenterView().isSelected());
    }

    @Test
    public void refusedFirstRunPermissionsAreAskedAgainWithATip() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(500);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View knowabout = dialog.findViewById(R.id.knowabout);
            if (knowabout != null) {
                knowabout.performClick();
            }
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        // Denied with "don't ask again": the tip shows, and nothing is asked again.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        assertEquals("关闭权限则无法使用一键登录、语音识别等功能！", ShadowToast.getTextOfLatestToast());
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // A plain refusal, after which the system would explain the permission, is asked again.
        for (String permission : asked.requestedPermissions) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);

        int toasts = ShadowToast.shownToastCount();
        Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, answers);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }
}
