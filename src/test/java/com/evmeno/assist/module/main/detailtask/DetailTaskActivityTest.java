package com.evmeno.assist.module.main.detailtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.market.MarketActivity;
import com.evmeno.assist.module.main.market.MarketAdapter;
import com.evmeno.assist.module.main.market.MarketTaskBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Opens the task from the market list, as the app does. */
    public static DetailTaskActivity openFromMarket(int taskid) {
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        TestServer.settle(600);
        RecyclerView list = market.findViewById(R.id.rv_marketlist);
        int row = 1;
        for (MarketTaskBean.TaskBean bean : ((MarketAdapter) list.getAdapter()).getData()) {
            if (bean.getId() == taskid) {
                break;
            }
            row++;
        }
        list.scrollToPosition(row);
        TestServer.settle(100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(market).getNextStartedActivity();
        DetailTaskActivity detail = Robolectric.buildActivity(DetailTaskActivity.class, intent).setup().get();
        TestServer.settle(800);
        return detail;
    }

    private static String text(DetailTaskActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailLoadsFavouritesSharesShowsTheDescriptionAndAnswersTheList() {
        TestServer.login("13900000041");
        DetailTaskActivity detail = openFromMarket(2);
        assertEquals("(编号:2)", text(detail, R.id.tv_title));
        assertEquals("记账金额", DetailTaskActivity.getLocalList().get(0).getTitle());
        assertEquals("点击下载", text(detail, R.id.appdownload));

        detail.findViewById(R.id.taskdetail_favorite).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "确定");
        TestServer.settle(500);
        assertEquals("已收藏", text(detail, R.id.taskdetail_favorite));

        detail.findViewById(R.id.taskdetail_moreinfo).performClick();
        assertTrue(shadowOf(App.getApp()).getLatestPopupWindow().isShowing());

        shadowOf(App.getApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.taskdetail_share).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "复制链接");
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().startsWith("http://invite.example/"));
        detail.findViewById(R.id.taskdetail_share).performClick();
        ScreenText.tap(ScreenText.latestDialog(), "保存二维码");
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved.length > 0 && saved[0].getName().startsWith("inviteqrcode"));

        detail.onBackPressed();
        assertEquals(102, shadowOf(detail).getResultCode());
        Intent answer = shadowOf(detail).getResultIntent();
        assertEquals(1, answer.getIntExtra("needrefersh", 0));
        assertEquals(1, answer.getIntExtra("isfa", 0));
    }

    @Test
    public void anInstalledAppReadsInstalled() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(App.getApp().getPackageManager()).installPackage(alipay);
        DetailTaskActivity detail = openFromMarket(2);
        assertEquals("已安装", text(detail, R.id.appdownload));
    }
}
