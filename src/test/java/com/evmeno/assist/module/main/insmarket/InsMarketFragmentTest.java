package com.evmeno.assist.module.main.insmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.module.main.InsGridAdapter;
import com.evmeno.assist.module.main.allins.AllinsActivity;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.SplitwordElement;
import com.evmeno.assist.ui.works.StepElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InsMarketFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private void openCentre() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(600);
        activity.gotoInsCenter();
        TestServer.settle(600);
    }

    @Test
    public void centreLoadsCardsAndSubjectsAndSeeAllOpensAllInstructions() {
        TestServer.login("13800000001");
        openCentre();
        // seven instructions, three to a card page
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.hotlist)).getAdapter().getCount());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.newlist)).getAdapter().getCount());
        assertEquals(3, ((CardStackView) activity.findViewById(R.id.subjectlist)).getChildCount());
        activity.findViewById(R.id.seeallins).performClick();
        assertEquals(AllinsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addingFromACardOrASubjectRowStoresTheInstructionAndTheHomeGridShowsIt() {
        TestServer.login("13800000001");
        openCentre();
        ViewPager hot = activity.findViewById(R.id.hotlist);
        // hot order: 记一条便签 (4), 支付宝收能量 (2), ...
        hot.getChildAt(0).findViewById(R.id.addimg2).performClick();
        TestServer.settle(200);
        Dialog pop = ShadowDialog.getLatestDialog();
        EditText name = pop.findViewById(R.id.insname);
        assertEquals("支付宝收能量", name.getText().toString());
        name.setText("收能量");
        pop.findViewById(R.id.addins).performClick();
        TestServer.settle(800);

        InsElement ins = App.realminstance.where(InsElement.class).equalTo("insid", 2).findFirst();
        assertEquals("收能量", ins.getTitle());
        assertEquals(2, ins.getStepids().split(",").length);
        assertNotNull(App.realminstance.where(StepElement.class).equalTo("stepid", 8).findFirst());
        assertNotNull(App.realminstance.where(InterfaceElement.class).equalTo("id", 3).findFirst());
        assertNotNull(App.realminstance.where(PubliccodeElement.class).equalTo("appid", 2).findFirst());
        assertEquals("收##能量", App.realminstance.where(SplitwordElement.class).equalTo("content", "收能量").findFirst().getSplitwords());

        // a subject row: 新手入门 holds 记一条便签 and 记录并读取时间
        ((CardStackView) activity.findViewById(R.id.subjectlist)).getChildAt(0).findViewById(R.id.addimg2).performClick();
        TestServer.settle(200);
        assertEquals("记录并读取时间", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.insname)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.addins).performClick();
        TestServer.settle(800);
        assertNotNull(App.realminstance.where(InsElement.class).equalTo("insid", 6).findFirst());

        activity.findViewById(R.id.tab_home).performClick();
        TestServer.settle(300);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals("收能量", ((InsGridAdapter) grid.getAdapter()).getData().get(0).title);
    }

    @Test
    public void withNoUserTheCentreAsksToLogInAndCodeLoginLogsIn() {
        openCentre();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(R.id.codelogin).performClick();
        ScreenText.all(ScreenText.latestDialog(), EditText.class).get(0).setText("13900000009");
        ScreenText.tap(ScreenText.latestDialog(), "下一步");
        TestServer.settle(600);
        assertNotNull(App.getApp().getCurrentuser());
        assertFalse(login.isShowing());
    }
}
