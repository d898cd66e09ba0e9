package com.evmeno.assist.module.main.taskmanage;

import static com.evmeno.assist.module.main.taskmanage.TaskTests.menu;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.tap;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.until;
import static org.junit.Assert.assertEquals;

import com.evmeno.assist.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The filter lists of the tabs, with the pictures named by number (res/values/public.xml), and the
 * checked row following the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterListsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TaskTests.newUser();
    }

    @Test
    public void listsAndTheirPictures() throws Exception {
        TaskManageActivity activity = TaskTests.open(0);
        final FavoriteFragment favorite = TaskTests.fragment(activity, FavoriteFragment.class);
        NetPlanFragment net = TaskTests.fragment(activity, NetPlanFragment.class);
        LocalWorkFragment work = TaskTests.fragment(activity, LocalWorkFragment.class);
        LocalPlanFragment plan = TaskTests.fragment(activity, LocalPlanFragment.class);
        until(() -> {
            favorite.constraintApp.performClick();
            return ShadowDialog.getLatestDialog() != null && menu().size() == 5;
        });
        favorite.constraintApp.performClick();
        assertEquals(Arrays.asList("*全部 filter_all", "微信", "支付宝", "抖音", "淘宝"), menu());
        favorite.filconstraintCate.performClick();
        assertEquals(Arrays.asList("*全部 filter_all", "签到", "阅读", "购物", "社交"), menu());
        favorite.constraintSort.performClick();
        assertEquals(Arrays.asList("*默认 filter_default", "最新 filter_sort_new", "最久 filter_sort_old",
                "高人气 filter_sort_new", "低人气 filter_sort_old"), menu());
        net.constraintSort.performClick();
        assertEquals(Arrays.asList("*默认 filter_default", "最新 filter_sort_new", "最久 filter_sort_old"), menu());

        work.constraintSort.performClick();
        assertEquals(Arrays.asList("*默认 filter_default", "最新 filter_sort_new", "最久 filter_sort_old"), menu());
        work.constraintState.performClick();
        assertEquals(Arrays.asList("*全部 filter_default", "待执行 state_running", "已执行 state_done",
                "已取消 state_stopped"), menu());
        work.filconstraintState.performClick();
        tap("已执行");
        work.constraintState.performClick();
        assertEquals("*已执行 state_done", menu().get(2));

        plan.filconstraintState.performClick();
        assertEquals(Arrays.asList("*全部 filter_default", "运行中 state_running", "已暂停 state_stopped",
                "已完成 state_done"), menu());
        plan.filconstraintSort.performClick();
        tap("最久");
        plan.constraintSort.performClick();
        assertEquals("*最久 filter_sort_old", menu().get(2));
    }
}
