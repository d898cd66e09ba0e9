package com.evmeno.assist.module.main.taskmanage;

import static com.evmeno.assist.module.main.taskmanage.TaskTests.column;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.tap;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/** LocalPlanFragment lives on TaskManageActivity's fifth tab, "计划任务". */
@RunWith(RobolectricTestRunner.class)
public class LocalPlanFragmentTest {
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        token = TaskTests.newUser();
    }

    private void plan(String title, int state) {
        TaskTests.api().uploadrepeatworks(token, 1, 1, title, "", "微信", "签到", 1, 1700000000, 2, 0, 30, 1, 2, state, "")
                .blockingFirst();
    }

    /** Opens the row's detail screen as the list does, acts there, and hands its answer back. */
    private void detail(TaskManageActivity activity, LocalPlanFragment f, int position, String button, String confirm) {
        TaskTests.row(f.rvMarket, position).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, started.requestCode);
        LocalPlanDetailActivity detail = Robolectric.buildActivity(LocalPlanDetailActivity.class, started.intent).setup().get();
        if (button != null) {
            detail.findViewById(button.equals("stop") ? R.id.stopplan : R.id.delplan).performClick();
            tap(confirm);
            TestServer.settle(500);
        }
        if (!detail.isFinishing()) {
            detail.onBackPressed();
        }
        assertEquals(112, shadowOf(detail).getResultCode());
        shadowOf(activity).receiveResult(started.intent, 112, shadowOf(detail).getResultIntent());
    }

    @Test
    public void listsFiltersAndChangesPlansThroughTheDetailScreen() throws Exception {
        plan("签到计划", 0);
        plan("暂停的计划", 1);
        TaskManageActivity activity = TaskTests.open(4);
        final LocalPlanFragment f = TaskTests.fragment(activity, LocalPlanFragment.class);
        until(() -> column(f.rvMarket, R.id.iv_state).equals(Arrays.asList("状态: 运行中", "状态: 暂停中")));

        detail(activity, f, 2, null, null);
        assertEquals("状态: 暂停中", column(f.rvMarket, R.id.iv_state).get(1));

        detail(activity, f, 1, "stop", "确定");
        assertEquals(Arrays.asList("状态: 暂停中", "状态: 暂停中"), column(f.rvMarket, R.id.iv_state));
        f.constraintState.performClick();
        tap("已暂停");
        assertEquals("已暂停", ((TextView) f.llFilter.findViewById(R.id.tv_area)).getText().toString());
        until(() -> column(f.rvMarket, R.id.iv_base_title).size() == 2);

        detail(activity, f, 2, "del", "确定");
        until(() -> column(f.rvMarket, R.id.iv_base_title).equals(Collections.singletonList("签到计划")));
    }

    @Test
    public void loadMoreAsksForTheNextOffsetUntilAPageIsEmpty() throws Exception {
        for (int i = 0; i < 11; i++) {
            plan("plan" + i, 0);
        }
        final LocalPlanFragment f = TaskTests.fragment(TaskTests.open(4), LocalPlanFragment.class);
        until(() -> column(f.rvMarket, R.id.iv_base_title).size() == 11 && ScreenText.find(f.rvMarket, "没有更多数据了") != null);
        assertEquals("plan10", column(f.rvMarket, R.id.iv_base_title).get(10));
        f.filconstraintSort.performClick();
        tap("最新");
        until(() -> column(f.rvMarket, R.id.iv_base_title).size() == 11);
    }
}
