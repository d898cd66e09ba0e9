package com.evmeno.assist.module.main.detailtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;

@RunWith(RobolectricTestRunner.class)
public class NetTaskFragmentTest {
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

    public static View tab(DetailTaskActivity detail, Class<? extends Fragment> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Opens the customising screen from a tab's content row, as the app does. */
    public static CustomActivity openCustom(DetailTaskActivity detail, View row) {
        row.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
    }

    /** Taps the editable word of the shown step. */
    public static void tapWord(CustomActivity custom, int step) {
        TextView content = ScreenText.all(custom.findViewById(R.id.vertical_stepper_view), TextView.class).stream()
                .filter(t -> t.getId() == R.id.item_content).skip(step).findFirst().get();
        ((Spanned) content.getText()).getSpans(0, content.length(), CustomClickableSpan.class)[0].onClick(content);
    }

    /** Closes the customising screen and hands its answer to the detail screen. */
    public static void back(DetailTaskActivity detail, CustomActivity custom) {
        custom.onBackPressed();
        shadowOf(detail).receiveResult(custom.getIntent(), shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
    }

    private static void enter(String title, String value) {
        View dialog = ScreenText.latestDialog();
        ScreenText.withText(dialog, title);
        ScreenText.all(dialog, EditText.class).get(0).setText(value);
        ScreenText.tap(dialog, "确定");
    }

    /** Submits the tab and dismisses the message it shows. */
    static void expectMessage(View net, String message) {
        net.findViewById(R.id.taskdetail_submit).performClick();
        ScreenText.withText(ScreenText.latestDialog(), message);
        ScreenText.tap(ScreenText.latestDialog(), "确定");
    }

    @Test
    public void batchTaskWithTimesCountRewardAndContentIsSubmitted() {
        TestServer.login("13800000001");
        DetailTaskActivity detail = DetailTaskActivityTest.openFromMarket(5);
        View net = tab(detail, NetTaskFragment.class);
        // user 1 is one of the listed users
        assertEquals(View.VISIBLE, net.findViewById(R.id.net_reward_title).getVisibility());
        expectMessage(net, "您有部分自定义内容未设置，请设置完成再执行!");

        CustomActivity custom = openCustom(detail, net.findViewById(R.id.net_time_designcontent));
        tapWord(custom, 0);
        ((EditText) ScreenText.latestDialog().findViewById(R.id.msg)).setText("早安");
        ScreenText.latestDialog().findViewById(R.id.editmsg).performClick();
        ScreenText.tap(custom.findViewById(R.id.vertical_stepper_view), "下一步");
        tapWord(custom, 1);
        ScreenText.tap(ScreenText.latestDialog(), "我的电脑");
        back(detail, custom);
        assertEquals("修改", ((TextView) net.findViewById(R.id.net_time_designcontent)).getText().toString());

        expectMessage(net, "请先设置执行数量!");
        net.findViewById(R.id.net_amount_set).performClick();
        enter("任务数量", "3");
        assertEquals("总计消耗宝石: 3个", ((TextView) net.findViewById(R.id.consume)).getText().toString());

        net.findViewById(R.id.net_time_repeat).performClick();
        expectMessage(net, "执行时间未设置!");
        net.findViewById(R.id.net_time_show1).performClick();
        ScreenText.latestDialog().findViewById(R.id.pickview_ok).performClick();
        expectMessage(net, "间隔时长未设置!");
        net.findViewById(R.id.net_time_show2).performClick();
        ScreenText.latestDialog().findViewById(R.id.pickview_ok).performClick();
        net.findViewById(R.id.net_reward_set).performClick();
        enter("奖励数额", "5");

        net.findViewById(R.id.taskdetail_submit).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        TestServer.settle(600);
        ScreenText.withText(ScreenText.latestDialog(), "成功提交批量任务\n您可在主页->管理与收藏页面中查看执行进度");

        List<JsonObject> plans = store.all("netplans");
        JsonObject plan = plans.get(plans.size() - 1);
        // one record per editable word: row id, place, para index, isstr, content
        assertEquals("51[#%]0[#%]0[#%]1[#%]早安[#$]52[#%]1[#%]1[#%]1[#%]我的电脑", plan.get("generate").getAsString());
        assertEquals(2, plan.get("timemode").getAsInt());
        assertEquals(1, plan.get("interval").getAsInt());
        assertEquals(3, plan.get("amount").getAsInt());
        assertEquals(5, plan.get("rewardamount").getAsInt());
    }

    @Test
    public void batchTaskMadeOfCodeSubmitsTheScriptWithTheChosenValues() {
        TestServer.login("13800000001");
        DetailTaskActivity detail = DetailTaskActivityTest.openFromMarket(2);
        View net = tab(detail, NetTaskFragment.class);
        CustomActivity custom = openCustom(detail, net.findViewById(R.id.net_time_designcontent));
        tapWord(custom, 0);
        ((EditText) ScreenText.latestDialog().findViewById(R.id.msg)).setText("250");
        ScreenText.latestDialog().findViewById(R.id.editmsg).performClick();
        back(detail, custom);
        net.findViewById(R.id.net_amount_set).performClick();
        enter("任务数量", "1");
        net.findViewById(R.id.taskdetail_submit).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        TestServer.settle(600);

        List<JsonObject> plans = store.all("netplans");
        JsonObject plan = plans.get(plans.size() - 1);
        assertEquals(0, plan.get("timemode").getAsInt());
        String generate = plan.get("generate").getAsString();
        assertTrue(generate, generate.contains("var amount = 250;"));
    }
}
