package com.evmeno.assist.module.main.taskmanage;

import static com.evmeno.assist.module.main.taskmanage.TaskTests.column;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.tap;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.until;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetPlanFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void listsTheUsersBatchTasksWithFiltersAndProgress() throws Exception {
        String token = TaskTests.newUser();
        TaskTests.api().uploadnetworks(token, 1, "每日签到记录", "", "微信", 1, "签到", 1, 0, 1, 0, 0, 0, 2, "", 0, 0).blockingFirst();
        TaskManageActivity activity = TaskTests.open(1);
        NetPlanFragment f = TaskTests.fragment(activity, NetPlanFragment.class);
        until(() -> column(f.rvMarket, R.id.iv_base_title).equals(Collections.singletonList("每日签到记录")));
        assertEquals("进度 (0/2)\n成功:0  失败:0", column(f.rvMarket, R.id.netplanprogresstxt).get(0));
        assertEquals(View.INVISIBLE, TaskTests.row(f.rvMarket, 1).findViewById(R.id.overtimelayout).getVisibility());

        TaskTests.api().uploadnetworks(token, 7, "支付宝收能量", "", "支付宝", 2, "阅读", 2, 0, 1, 0, 0, 0, 1, "", 0, 0).blockingFirst();
        f.pullToRefreshListener.onRefresh();
        until(() -> f.rvMarket.getAdapter().getItemCount() == 4);

        f.constraintCate.performClick();
        tap("阅读");
        until(() -> column(f.rvMarket, R.id.iv_base_title).equals(Arrays.asList("支付宝收能量")));
        assertEquals("阅读", f.tvCate.getText().toString());
        assertEquals("阅读", f.filtvCate.getText().toString());
        f.filconstraintSort.performClick();
        tap("最新");
        assertEquals("最新", f.tvSort.getText().toString());
        assertEquals("最新", f.filtvSort.getText().toString());
    }
}
