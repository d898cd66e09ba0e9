package com.evmeno.assist.module.main.taskmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskManageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TaskTests.newUser();
    }

    @Test
    public void startOpensTheScreenWithItsTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskManageActivity.start(main);
        Intent started = shadowOf(main).getNextStartedActivity();
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class, started).setup().get();
        TestServer.settle(200);
        assertEquals("任务管理/收藏/文本模板", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup tabs = activity.findViewById(R.id.sliding_tabs);
        String[] titles = {"收藏", "网络任务", "本机任务", "文本模板", "计划任务"};
        Class<?>[] pages = {FavoriteFragment.class, NetPlanFragment.class, LocalWorkFragment.class, MsgFragment.class,
                LocalPlanFragment.class};
        ViewPager pager = activity.findViewById(R.id.detail_viewpager);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            tabs.getChildAt(i).performClick();
            TestServer.settle(50);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(pager.getAdapter().instantiateItem(pager, i)));
        }
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
