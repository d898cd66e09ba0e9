package com.evmeno.assist.module.main.taskmanage;

import static com.evmeno.assist.module.main.taskmanage.TaskTests.column;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.tap;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {
    private TaskManageActivity activity;
    private FavoriteFragment f;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        token = TaskTests.newUser();
        for (int work : new int[]{1, 3, 5}) {
            TaskTests.api().addfavorite(token, work).blockingFirst();
        }
        activity = TaskTests.open(0);
        f = TaskTests.fragment(activity, FavoriteFragment.class);
        until(() -> f.rvMarket.getAdapter().getItemCount() >= 4);
    }

    @Test
    public void filtersRefreshesAndKeepsBothBarsInStep() throws Exception {
        f.constraintSort.performClick();
        tap("高人气");
        until(() -> column(f.rvMarket, R.id.iv_base_title).equals(Arrays.asList("抖音看视频攒金币", "每日签到记录", "微信早安问候")));
        assertEquals("高人气", f.tvSort.getText().toString());
        assertEquals("高人气", f.filtvSort.getText().toString());

        TaskTests.api().addfavorite(token, 7).blockingFirst();
        f.pullToRefreshListener.onRefresh();
        until(() -> column(f.rvMarket, R.id.iv_base_title).get(0).equals("支付宝收能量"));

        f.filconstraintApp.performClick();
        tap("微信");
        until(() -> column(f.rvMarket, R.id.iv_base_title).equals(Arrays.asList("每日签到记录", "微信早安问候")));
        assertEquals("微信", f.tvApp.getText().toString());
        assertEquals("微信", f.filtvApp.getText().toString());
        assertEquals(Arrays.asList("微信", "微信"), column(f.rvMarket, R.id.iv_appname));
    }

    @Test
    public void unfavouriteLeavesTheNextList() throws Exception {
        TaskTests.row(f.rvMarket, 1).findViewById(R.id.iv_favorite).performClick();
        tap("确定");
        FavoriteAdapter adapter = (FavoriteAdapter) f.rvMarket.getAdapter();
        until(() -> adapter.getData().get(0).getIsfavorite() == 0);
        f.pullToRefreshListener.onRefresh();
        until(() -> adapter.getData().size() == 2);
    }

    @Test
    public void openingATaskAndItsResultUpdateTheRow() throws Exception {
        String title = column(f.rvMarket, R.id.iv_base_title).get(1);
        TaskTests.row(f.rvMarket, 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailTaskActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        assertEquals(title, started.intent.getStringExtra("name"));

        Intent result = new Intent().putExtra("needrefersh", 1).putExtra("position", 2).putExtra("isfa", 0);
        shadowOf(activity).receiveResult(started.intent, 102, result);
        ImageView star = TaskTests.row(f.rvMarket, 2).findViewById(R.id.iv_favorite);
        assertEquals(R.drawable.newssdk_favorite_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.newssdk_favorite_pressed,
                shadowOf(((ImageView) TaskTests.row(f.rvMarket, 1).findViewById(R.id.iv_favorite)).getDrawable()).getCreatedFromResId());
    }
}
