package com.evmeno.assist.ui.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.accessibility.AccessibilityService;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.ui.floating.layoutinspector.LayoutBoundsView;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.StepElement;
import com.stardust.enhancedfloaty.FloatyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The floating ball and panel, started from the home screen's floating-window switch. */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelTest {

    private MainActivity activity;
    private ServiceController<FloatyService> floaty;
    private ServiceController<AccessibilityService> accessibility;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App app = App.getApp();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccessibilityService.class).flattenToString());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        accessibility = Robolectric.buildService(AccessibilityService.class).create();
        ReflectionHelpers.callInstanceMethod(accessibility.get(), "onServiceConnected");
        App.realminstance.executeTransaction(realm -> {
            StepElement read = new StepElement();
            read.setCode("##read##");
            StepElement after = new StepElement();
            after.setCode("var after = 1;");
            InsElement ins = new InsElement();
            ins.setTitle("朗读屏幕");
            ins.setInpannel(1);
            ins.setStepids(read.getId() + "," + after.getId());
            realm.copyToRealmOrUpdate(read);
            realm.copyToRealmOrUpdate(after);
            realm.copyToRealmOrUpdate(ins);
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(500);
        activity.findViewById(R.id.layout2).performClick();
        floaty = Robolectric.buildService(FloatyService.class).create();
    }

    @After
    public void tearDown() {
        System.clearProperty(MyRecognizer.TEXT_PROPERTY);
        FloatyPanelWindowManager.hideQuickPanel();
        floaty.destroy();
        accessibility.destroy();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl wm = Shadow.extract(floaty.get().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private View panel() {
        for (View v : windows()) {
            if (v.getId() == R.id.bgframe) {
                return v;
            }
        }
        return null;
    }

    private LayoutBoundsView overlay() {
        for (View v : windows()) {
            if (v instanceof LayoutBoundsView) {
                return (LayoutBoundsView) v;
            }
        }
        return null;
    }

    private void tapBall() {
        View ball = windows().get(windows().indexOf(panel()) + 1);
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TestServer.settle(100);
    }

    private void poll(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            TestServer.settle(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void ballOpensPanelWhoseInstructionRunsIntoTheLayoutInspector() throws Exception {
        assertTrue(FloatyPanelWindowManager.isQuickPanelShowing());
        assertEquals(View.GONE, panel().getVisibility());
        tapBall();
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(View.GONE, panel().findViewById(R.id.servicelayout).getVisibility());

        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setBoundsInScreen(new Rect(0, 0, 400, 400));
        AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
        child.setText("屏幕上的字");
        child.setBoundsInScreen(new Rect(10, 10, 200, 60));
        shadowOf(root).addChild(child);
        shadowOf(accessibility.get()).setRootInActiveWindow(root);

        ViewPager pages = panel().findViewById(R.id.quicklist);
        RecyclerView page = (RecyclerView) pages.getChildAt(0);
        page.measure(0, 0);
        page.layout(0, 0, 800, 400);
        View tile = page.getChildAt(0);
        assertEquals("朗读屏幕", ((TextView) tile.findViewById(R.id.griditemsubtitle1)).getText().toString());
        tile.performClick();
        assertEquals(View.GONE, panel().getVisibility());

        poll(() -> overlay() != null);
        overlay().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(overlay());
    }

    @Test
    public void voiceFromPanelAsksAgainWithoutMatchThenRunsTheMatch() throws Exception {
        tapBall();
        TextView voicetext = panel().findViewById(R.id.voicetext);
        // The stand-in hears the same text on every start, so the loop is stepped by hand.
        System.setProperty(MyRecognizer.TEXT_PROPERTY, "没有这条");
        panel().findViewById(R.id.gotovoice).performClick();
        for (int i = 0; i < 100 && !voicetext.getText().toString().equals("没有找到相匹配的，请再说一遍"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("没有找到相匹配的，请再说一遍", voicetext.getText().toString());

        System.setProperty(MyRecognizer.TEXT_PROPERTY, "朗读屏幕。");
        poll(() -> panel().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, windows().get(windows().indexOf(panel()) + 1).getVisibility());
    }

    @Test
    public void menuItemsCloseStopAndQuitTheFloatingWindow() {
        tapBall();
        panel().findViewById(R.id.closewindow).performClick();
        assertEquals(View.GONE, panel().getVisibility());

        tapBall();
        panel().findViewById(R.id.accessibility_service).performClick();
        assertEquals(View.GONE, panel().getVisibility());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(App.getApp()).getNextStartedActivity().getAction());

        tapBall();
        panel().findViewById(R.id.stopjob).performClick();
        assertEquals(View.GONE, panel().getVisibility());

        TestServer.settle(50);
        panel().findViewById(R.id.quitwindow).performClick();
        assertFalse(FloatyPanelWindowManager.isQuickPanelShowing());
        assertNull(panel());
    }
}
