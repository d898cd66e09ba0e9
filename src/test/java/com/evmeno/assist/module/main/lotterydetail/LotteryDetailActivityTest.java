package com.evmeno.assist.module.main.lotterydetail;

import static com.evmeno.assist.module.ScreenText.click;
import static com.evmeno.assist.module.ScreenText.findShown;
import static com.evmeno.assist.module.ScreenText.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.lottery.LotteryActivity;
import com.evmeno.assist.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LotteryDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Taps the given row of the lottery list as a member, as the app opens the detail. */
    private LotteryDetailActivity open(int row) {
        TestServer.login("13700000006");
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TestServer.settle(1000);
        ((RecyclerView) lottery.findViewById(R.id.rv_lotterylist)).getChildAt(row).performClick();
        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class).setup().get();
        TestServer.settle(1500);
        return detail;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(LotteryDetailActivity detail, Class<? extends Fragment> type) {
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rv_list);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BaseQuickAdapter list(LotteryDetailActivity detail, Class<? extends Fragment> type) {
        return (BaseQuickAdapter) rows(detail, type).getAdapter();
    }

    @Test
    public void showsTheRoundWinnersAndAllJoins() {
        LotteryDetailActivity detail = open(2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("智能手环", text(screen, R.id.item_title));
        assertEquals("期号：【3】", text(screen, R.id.item_order));
        assertEquals("共需100次参与", text(screen, R.id.allneed));
        assertEquals("剩余93次", text(screen, R.id.allleft));
        assertEquals(2, ((ViewFlipper) detail.findViewById(R.id.view_flipper)).getChildCount());
        assertEquals(7, list(detail, AllJoinFragment.class).getData().size());
        assertEquals("138****0001", text(rows(detail, AllJoinFragment.class).getChildAt(0), R.id.tv_user));
    }

    @Test
    public void allJoinsComeInPagesOfTwenty() {
        LotteryDetailActivity detail = open(1);
        RecyclerView rows = rows(detail, AllJoinFragment.class);
        assertEquals(20, list(detail, AllJoinFragment.class).getData().size());
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        TestServer.settle(1500);
        assertEquals(22, list(detail, AllJoinFragment.class).getData().size());
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        TestServer.settle(1500);
        assertNotNull(findShown(rows, "没有更多数据了"));
    }

    @Test
    public void anEndedRoundShowsItsLuckyUser() {
        View screen = open(3).getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.luckinfolayout).getVisibility());
        assertEquals("中奖用户:138****0001", text(screen, R.id.tv_luckuser));
        assertEquals("幸运号码:10004", text(screen, R.id.tv_luckynumber));
        assertEquals("已结束", text(screen, R.id.joinplan));
    }

    @Test
    public void joiningTakesTheNextNumbersAndRefreshesBothLists() {
        LotteryDetailActivity detail = open(0);
        int left = RetrofitClient.getInstance().api().grabremaininfos(App.getApp().getXCsrfToken(), 5).blockingFirst().getData().getRemainamount();
        detail.findViewById(R.id.addamount).performClick();
        detail.findViewById(R.id.addamount).performClick();
        detail.findViewById(R.id.joinplan).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestServer.settle(1500);
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(10000 + 50 - left), text(numbers.getWindow().getDecorView(), R.id.numbers1));
        assertEquals(String.valueOf(10000 + 50 - left + 2), text(numbers.getWindow().getDecorView(), R.id.numbers3));
        assertEquals("剩余" + (left - 3) + "次", text(detail.getWindow().getDecorView(), R.id.allleft));
        assertEquals(3, list(detail, MineJoinFragment.class).getData().size());
        assertEquals("13700000006", ((JoinRecordBean) list(detail, AllJoinFragment.class).getData().get(0)).getPhone());
    }

    @Test
    public void amountsAreLimitedByTheRoundAndTheWeeksRemainingTimes() {
        LotteryDetailActivity detail = open(1);
        int remain = RetrofitClient.getInstance().api().grabremaininfos(App.getApp().getXCsrfToken(), 4).blockingFirst().getData().getRemaintimes();
        for (String typed : new String[]{"99999999999", "500", String.valueOf(remain + 1), "2"}) {
            detail.findViewById(R.id.curamount).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            first(dialog.getWindow().getDecorView(), EditText.class).setText(typed);
            click(dialog.getWindow().getDecorView(), "确定");
        }
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.curamount));

        for (int i = 2; i <= remain; i++) {
            detail.findViewById(R.id.addamount).performClick();
        }
        detail.findViewById(R.id.joinplan).performClick();
        View limit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findShown(limit, "参与次数超过当前本周剩余参与次数(邀请好友可获得更多参与次数哦~)"));
        click(limit, "确定");
        assertEquals(InviteActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aJoinTheServerRefusesShowsItsMessage() {
        open(1);
        // another member opens the same round and spends the week's times elsewhere meanwhile
        TestServer.login("13600000007");
        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class).setup().get();
        TestServer.settle(1500);
        RetrofitClient.getInstance().api().partilottery(App.getApp().getXCsrfToken(), 5, 10).blockingFirst();
        detail.findViewById(R.id.joinplan).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        TestServer.settle(1500);
        assertNotNull(findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本周剩余参与次数不足"));
    }
}
