package com.evmeno.assist.module.main.allins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.ui.works.InsElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllinsActivityTest {
    private AllinsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(AllinsActivity.class).setup().get();
        TestServer.settle(600);
        list = activity.findViewById(R.id.insmarket);
    }

    private List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        for (Object bean : ((AllinsAdapter) list.getAdapter()).getData()) {
            ids.add(((InsData.DataBean) bean).getId());
        }
        return ids;
    }

    private void pick(int filter, String item) {
        activity.findViewById(R.id.ll_filter).findViewById(filter).performClick();
        ScreenText.tap(ScreenText.latestDialog(), item);
        TestServer.settle(500);
    }

    @Test
    public void appAndSortFiltersRefreshAndLoadMore() {
        TestServer.login("13800000001");
        open();
        assertEquals(7, shownIds().size());
        pick(R.id.constraint_app, "支付宝");
        assertEquals("支付宝", ((TextView) activity.findViewById(R.id.ll_filter).findViewById(R.id.tv_area)).getText().toString());
        pick(R.id.constraint_sort, "最新");
        assertEquals("[7, 2]", shownIds().toString());

        ((AllinsAdapter) list.getAdapter()).setNewData(new ArrayList<InsData.DataBean>());
        activity.pullToRefreshListener.onRefresh();
        TestServer.settle(500);
        assertEquals("[7, 2]", shownIds().toString());

        // the footer asks for the page after the first twelve; there is none
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.settle(500);
        ScreenText.withText(list, "没有更多数据了");
    }

    @Test
    public void addingFromTheListStoresTheInstruction() {
        TestServer.login("13800000001");
        open();
        int row = shownIds().indexOf(5) + 1;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.addimg1).performClick();
        TestServer.settle(200);
        ScreenText.tap(ScreenText.latestDialog(), "添加指令");
        TestServer.settle(800);
        assertEquals("淘宝搜索商品", App.realminstance.where(InsElement.class).equalTo("insid", 5).findFirst().getTitle());
    }

    @Test
    public void withNoUserTheLoginDialogShowsAndCodeLoginLogsIn() {
        open();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(R.id.codelogin).performClick();
        ScreenText.all(ScreenText.latestDialog(), EditText.class).get(0).setText("13900000010");
        ScreenText.tap(ScreenText.latestDialog(), "下一步");
        TestServer.settle(600);
        assertNotNull(App.getApp().getCurrentuser());
        assertFalse(login.isShowing());
    }
}
