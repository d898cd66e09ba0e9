package com.evmeno.assist.module.main.minecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.module.main.about.AboutActivity;
import com.evmeno.assist.module.main.cet.CetActivity;
import com.evmeno.assist.module.main.customweb.CustomWebActivity;
import com.mob.secverify.SecVerify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineCenterFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(SecVerify.PHONE_PROPERTY);
    }

    private MineCenterFragment openMineTab(MainActivity activity) {
        activity.findViewById(R.id.tab_mine).performClick();
        TestServer.settle(300);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineCenterFragment) {
                return (MineCenterFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    @Test
    public void oneKeyLoginFromTheMineTabShowsAccountAndRandomCode() {
        System.setProperty(SecVerify.PHONE_PROPERTY, "13700000011");
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) App.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDataEnabled(true);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = openMineTab(activity).getView();
        TextView account = root.findViewById(R.id.useraccounttxt);
        assertEquals("账号：", account.getText().toString());
        root.findViewById(R.id.login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.usercettxt).performClick();
        assertEquals(CetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShadowDialog.getLatestDialog().findViewById(R.id.onekeylogin).performClick();
        for (int i = 0; i < 100 && App.getApp().getCurrentuser() == null; i++) {
            TestServer.settle(50);
        }
        TestServer.settle(100);

        assertEquals("账号:137****0011", account.getText().toString());
        String salt = App.getApp().getCurrentuser().getData().getUserinfo().getSalt();
        assertEquals("随机码:" + salt, ((TextView) root.findViewById(R.id.useridtxt)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void voiceSwitchRobotHelpAndAbout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = openMineTab(activity).getView();

        ImageView voice = root.findViewById(R.id.openvoicereg);
        voice.performClick();
        assertEquals(1, App.getApp().getOpenvoicereg());
        assertEquals(R.drawable.j6, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertEquals(0, App.getApp().getOpenvoicereg());

        ImageView robot = root.findViewById(R.id.userrobot);
        robot.performClick();
        int picked = App.getApp().getmUserPref().getInt("lastrobot", -1);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView shown = openMineTab(again).getView().findViewById(R.id.userrobot);
        int expected = activity.getResources().getIdentifier("bot" + (picked + 1), "drawable", activity.getPackageName());
        assertEquals(expected, shadowOf(shown.getDrawable()).getCreatedFromResId());

        root.findViewById(R.id.mine_grid_layout2).performClick();
        assertEquals(CustomWebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://help.example/index/help/index", CustomWebActivity.cururl);
        root.findViewById(R.id.mine_grid_layout3).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
