package com.evmeno.assist.module.main.detailtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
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
    public void localTabSubmitsATimedRepeatTask() {
        TestServer.login("13800000002");
        DetailTaskActivity detail = DetailTaskActivityTest.openFromMarket(1);
        // the first tab, 单次(本机), is the timed repeat form
        ScreenText.withText(detail.findViewById(R.id.sliding_tabs), "单次(本机)");
        View local = NetTaskFragmentTest.tab(detail, LocalTaskFragment.class);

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
        String plan = ((TextView) local.findViewById(R.id.local_time_setresult)).getText().toString();
        assertTrue(plan, plan.endsWith("开始,间隔1分钟,重复5次"));

        local.findViewById(R.id.taskdetail_submit).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        TestServer.settle(600);
        ScreenText.withText(ScreenText.latestDialog(), "成功提交重复定时任务\n1.您可在主页->任务管理页面中管理重复定时任务\n2.只有软件处于工作状态才会执行定时任务，请通过悬浮窗或者主页切换进入工作状态");
        List<JsonObject> plans = store.all("localplans");
        JsonObject stored = plans.get(plans.size() - 1);
        assertEquals(1, stored.get("taskid").getAsInt());
        assertEquals(5, stored.get("alltimes").getAsInt());
        assertEquals(1, stored.get("interval").getAsInt());
    }
}
