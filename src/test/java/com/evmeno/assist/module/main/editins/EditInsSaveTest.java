package com.evmeno.assist.module.main.editins;

import static com.evmeno.assist.module.main.editins.EditInsActivityTest.FREE;
import static com.evmeno.assist.module.main.editins.EditInsActivityTest.WRITE_NOTE;
import static com.evmeno.assist.module.main.editins.EditInsActivityTest.add;
import static com.evmeno.assist.module.main.editins.EditInsActivityTest.open;
import static com.evmeno.assist.module.main.editins.EditInsActivityTest.shown;
import static com.evmeno.assist.module.main.editins.EditInsActivityTest.start;
import static com.evmeno.assist.module.main.editins.EditInsActivityTest.storeIns;
import static com.evmeno.assist.module.main.editins.EditInsActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.accessibility.AccessibilityService;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.external.Runbuilder;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.ParamElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.SplitwordElement;
import com.evmeno.assist.ui.works.StepElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditInsSaveTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void savesANewInstructionAtTheChosenPlace() {
        storeIns("旧的", FREE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.settle(500);
        home.get().findViewById(R.id.addins).performClick();
        EditInsActivity a = start(shadowOf(home.get()).getNextStartedActivity());
        add(a, "写入便签", 0);
        add(a, "发送消息", 0);

        a.findViewById(R.id.nextstep).performClick();
        TestServer.settle(100);
        ((TextView) shown(R.id.insname)).setText("写便签");
        shown(R.id.addtopanel).performClick();
        shown(R.id.finishsetins).performClick();
        assertEquals("完成", EditInsActivityTest.text(a.getWindow().getDecorView(), R.id.nextstep));
        a.findViewById(R.id.nextstep).performClick();
        assertTrue(a.isFinishing());

        InsElement ins = App.realminstance.where(InsElement.class).equalTo("title", "写便签").findFirst();
        assertEquals(0, ins.getPos());
        assertEquals(1, App.realminstance.where(InsElement.class).equalTo("title", "旧的").findFirst().getPos());
        for (String id : ins.getStepids().split(",")) {
            assertNotNull(App.realminstance.where(StepElement.class).equalTo("id", id).findFirst());
        }
        assertEquals(2, ins.getStepids().split(",").length);
        assertNotNull(App.realminstance.where(ParamElement.class).equalTo("insid", ins.getId()).equalTo("content", "早上好").findFirst());
        until(() -> App.realminstance.where(InterfaceElement.class).findAll().size() == 2
                && App.realminstance.where(PubliccodeElement.class).equalTo("id", 1).findFirst() != null
                && App.realminstance.where(SplitwordElement.class).equalTo("content", "写便签").findFirst() != null);

        home.pause().resume();
        TestServer.settle(300);
        RecyclerView grid = home.get().findViewById(R.id.recyclerView);
        EditInsActivityTest.layout(grid);
        assertEquals("写便签", EditInsActivityTest.text(grid.getChildAt(0), R.id.griditemsubtitle1));
    }

    @Test
    public void savingAStoredInstructionKeepsTheStepsItStillHolds() {
        String id = storeIns("旧的", WRITE_NOTE, FREE);
        String kept = App.realminstance.where(InsElement.class).equalTo("id", id).findFirst().getStepids().split(",")[0];
        EditInsActivity a = open(id, "旧的", 1);
        EditInsActivityTest.rows(a).getChildAt(1).findViewById(R.id.delitem).performClick();
        add(a, "记录时间", 0);
        a.findViewById(R.id.nextstep).performClick();

        String[] stepids = App.realminstance.where(InsElement.class).equalTo("id", id).findFirst().getStepids().split(",");
        assertEquals(2, stepids.length);
        assertEquals(kept, stepids[0]);
        for (String stepid : stepids) {
            assertNotNull(App.realminstance.where(StepElement.class).equalTo("id", stepid).findFirst());
        }
        assertEquals(2, App.realminstance.where(StepElement.class).findAll().size());
    }

    @Test
    public void discardsANewInstructionAfterTheConfirm() {
        EditInsActivity empty = open(null, "", 0);
        empty.findViewById(R.id.canceledit).performClick();
        assertTrue(empty.isFinishing());

        EditInsActivity a = open(null, "", 0);
        add(a, "记录时间", 0);
        a.findViewById(R.id.canceledit).performClick();
        assertFalse(a.isFinishing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(a.isFinishing());
        assertNull(App.realminstance.where(InsElement.class).findFirst());
    }

    @Test
    public void testRunsTheStepsBeingEditedWhenTheServiceIsOn() {
        EditInsActivity a = open(storeIns("运行", WRITE_NOTE), "运行", 1);
        a.findViewById(R.id.slideplay).performClick();
        assertEquals("需要打开无障碍服务才能执行指令", ShadowToast.getTextOfLatestToast());

        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(a, AccessibilityService.class).flattenToString());
        a.findViewById(R.id.slideplay).performClick();
        assertTrue(String.join("", Runbuilder.getInstance(a).getPartCodes()).contains("var n = '加油';"));
    }

    @Test
    public void sendsTheInstructionToAnotherUsersInbox() {
        TestServer.login("13800000001");
        EditInsActivity a = open(storeIns("分享", WRITE_NOTE), "分享", 1);
        a.findViewById(R.id.slideshare).performClick();
        TestServer.settle(100);
        ((TextView) shown(R.id.useraccount)).setText("13800000002");
        ((TextView) shown(R.id.usernumber)).setText("204816");
        ((TextView) shown(R.id.editname)).setText("分享便签");
        shown(R.id.send).performClick();
        until(() -> EditInsActivityTest.shownOrNull(R.id.send) == null); // closed on success

        TestServer.login("13800000002");
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> "分享便签".equals(EditInsActivityTest.text(
                EditInsActivityTest.layout((RecyclerView) shown(R.id.shareinslist)).getChildAt(0), R.id.instxt1)));
    }

    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                clickText(((ViewGroup) view).getChildAt(k), text);
            }
        }
    }
}
