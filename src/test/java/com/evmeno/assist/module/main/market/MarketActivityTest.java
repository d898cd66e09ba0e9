package com.evmeno.assist.module.main.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivity;
import com.evmeno.assist.module.main.insmarket.Ui;
import com.evmeno.assist.server.Store;
import com.evmeno.assist.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
    private MarketActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        TestServer.settle(600);
        list = activity.findViewById(R.id.rv_marketlist);
    }

    private List<MarketTaskBean.TaskBean> rows() {
        return ((MarketAdapter) list.getAdapter()).getData();
    }

    private List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        for (MarketTaskBean.TaskBean row : rows()) {
            ids.add(row.getId());
        }
        return ids;
    }

    private String label(int where, int id) {
        return ((TextView) activity.findViewById(where).findViewById(id)).getText().toString();
    }

    @Test
    public void filtersInHeaderAndPinnedBarFavouriteAndOpenATask() {
        TestServer.login("13900000031");
        open();
        assertEquals(8, rows().size());
        // the header's own filter and the pinned bar's
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraint_app).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "支付宝");
        TestServer.settle(500);
        activity.findViewById(R.id.ll_filter).findViewById(R.id.constraint_cate).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "阅读");
        TestServer.settle(500);
        assertEquals("[7]", shownIds().toString());
        assertEquals("阅读", label(R.id.ll_filter, R.id.tv_sort_condition));
        assertEquals("支付宝", label(R.id.ll_filter, R.id.tv_area));
        assertEquals("阅读", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sort_condition)).getText().toString());
        activity.findViewById(R.id.ll_filter).findViewById(R.id.constraint_sort).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "高人气");
        TestServer.settle(500);
        assertEquals("高人气", label(R.id.ll_filter, R.id.tv_brand));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_favorite).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        TestServer.settle(500);
        assertEquals(1, rows().get(0).getIsfavorite());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_favorite).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        TestServer.settle(500);
        assertEquals(0, rows().get(0).getIsfavorite());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("taskid", 0));
        // the detail screen's answer marks the row it was opened from
        Intent answer = new Intent().putExtra("needrefersh", 1).putExtra("position", 1).putExtra("isfa", 1);
        shadowOf(activity).receiveResult(started, 102, answer);
        assertEquals(1, rows().get(0).getIsfavorite());
    }

    @Test
    public void loadMoreAsksForTheNextTenUntilNoneAreLeft() throws Exception {
        Store store = Store.load();
        for (int k = 0; k < 15; k++) {
            JsonObject work = store.find("works", "id", 1).deepCopy();
            store.insert("works", work);
        }
        StubServer server = Ui.ownServer(store);
        try {
            open();
            assertEquals(10, rows().size());
            pullMore();
            assertEquals(20, rows().size());
            pullMore();
            assertEquals(23, rows().size());
            pullMore();
            ScreenText.withText(list, "没有更多数据了");
            assertEquals(23, rows().size());
        } finally {
            server.stop();
        }
    }

    private void pullMore() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.settle(500);
    }
}
