package com.evmeno.assist.module.main.detailtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.customlize.CustomActivity;
import com.evmeno.assist.module.main.insmarket.Ui;
import com.evmeno.assist.server.Store;
import com.evmeno.assist.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalTaskFragmentTest {
    private final Store store = Store.load();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.ownServer(store);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void localTabSubmitsATimedRepeatTaskWithItsCustomisedContent() {
        TestServer.login("13800000002");
        DetailTaskActivity detail = DetailTaskActivityTest.openFromMarket(5);
        // the first tab, 单次(本机), is the timed repeat form
        ScreenText.withText(detail.findViewById(R.id.sliding_tabs), "单次(本机)");
        View local = NetTaskFragmentTest.tab(detail, LocalTaskFragment.class);
        int stored = store.all("localplans").size();
        NetTaskFragmentTest.expectMessage(local, "您有部分自定义内容未设置，请设置完成再执行!");
        assertEquals(stored, store.all("localplans").size());

        CustomActivity custom = NetTaskFragmentTest.openCustom(detail, local.findViewById(R.id.local_time_designcontent));
        NetTaskFragmentTest.tapWord(custom, 0);
        ((EditText) ScreenText.latestDialog().findViewById(R.id.msg)).setText("早安");
        ScreenText.latestDialog().findViewById(R.id.editmsg).performClick();
        ScreenText.tap(custom.findViewById(R.id.vertical_stepper_view), "下一步");
        NetTaskFragmentTest.tapWord(custom, 1);
        ScreenText.tap(ScreenText.latestDialog(), "我的电脑");
        NetTaskFragmentTest.back(detail, custom);
        assertEquals("修改", ((TextView) local.findViewById(R.id.local_time_designcontent)).getText().toString());

        NetTaskFragmentTest.expectMessage(local, "初始时间未设置!");
        local.findViewById(R.id.local_time_show1).performClick();
        ScreenText.latestDialog().findViewById(R.id.pickview_ok).performClick();
        NetTaskFragmentTest.expectMessage(local, "重复次数未设置!");
        local.findViewById(R.id.local_time_show3).performClick();
        ScreenText.all(ScreenText.latestDialog(), EditText.class).get(0).setText("5");
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        NetTaskFragmentTest.expectMessage(local, "执行间隔未设置!");
        local.findViewById(R.id.local_time_show2).performClick();
        ScreenText.latestDialog().findViewById(R.id.pickview_ok).performClick();
        String shown = ((TextView) local.findViewById(R.id.local_time_setresult)).getText().toString();
        assertTrue(shown, shown.endsWith("开始,间隔1分钟,重复5次"));

        local.findViewById(R.id.taskdetail_submit).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        TestServer.settle(600);
        ScreenText.withText(ScreenText.latestDialog(), "成功提交重复定时任务\n1.您可在主页->任务管理页面中管理重复定时任务\n2.只有软件处于工作状态才会执行定时任务，请通过悬浮窗或者主页切换进入工作状态");
        List<JsonObject> plans = store.all("localplans");
        JsonObject plan = plans.get(plans.size() - 1);
        assertEquals(5, plan.get("taskid").getAsInt());
        assertEquals(5, plan.get("alltimes").getAsInt());
        assertEquals(1, plan.get("interval").getAsInt());
        assertEquals("51[#%]0[#%]0[#%]1[#%]早安[#$]52[#%]1[#%]1[#%]1[#%]我的电脑", plan.get("generate").getAsString());
    }
}
