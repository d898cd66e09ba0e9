package com.evmeno.assist.module.main.mutitask;

import static com.evmeno.assist.module.ScreenText.click;
import static com.evmeno.assist.module.ScreenText.findShown;
import static com.evmeno.assist.module.ScreenText.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.util.ClipboardUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MutiTaskActivityTest {

    private MutiTaskActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.login("13700000006");
        activity = Robolectric.buildActivity(MutiTaskActivity.class).setup().get();
        TestServer.settle(1500);
        list = activity.findViewById(R.id.rv_mutitasklist);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTasksWithTheirAppsAndPages() {
        assertEquals(4, ((MutiTaskAdapter) list.getAdapter()).getData().size());
        assertEquals("社交组合任务", text(0, R.id.iv_base_title));
        assertEquals("0.5小时", text(0, R.id.iv_createtime));
        assertEquals("5.0-10.0", text(0, R.id.profit_txt));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_base_img2).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_base_img3).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.vipmark).getVisibility());

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.settle(1500);
        assertNotNull(findShown(list, "没有更多数据了"));
        assertEquals(4, ((MutiTaskAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void goingOnlineForHoursJoinsAGroupAndShowsItsInviteCodes() {
        list.getChildAt(0).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        TestServer.settle(300);
        assertNotNull(findShown(range.getWindow().getDecorView(), "微信"));
        assertNotNull(findShown(range.getWindow().getDecorView(), "抖音"));
        first(range.getWindow().getDecorView(), RangeSeekBar.class).setValue(10, 10);
        click(range.getWindow().getDecorView(), "上线");
        assertTrue(range.isShowing());

        first(range.getWindow().getDecorView(), RangeSeekBar.class).setValue(8, 22);
        assertNotNull(findShown(range.getWindow().getDecorView(), "每天 8:00 - 22:00 在线"));
        click(range.getWindow().getDecorView(), "上线");
        TestServer.settle(2000);
        View codes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findShown(codes, "注册应用时请填写以下邀请码"));
        click(codes, "复制");
        String copied = ClipboardUtil.getClip(activity).toString();
        assertTrue(copied, copied.startsWith("WX2002\nWX4004"));
    }

    @Test
    public void moreListsTheSupportedAppsWithTheirInstallState() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        activity.findViewById(R.id.taskdetail_moreinfo).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestServer.settle(300);
        RecyclerView apps = popup.getContentView().findViewById(R.id.rv_applist);
        assertEquals(4, apps.getAdapter().getItemCount());
        assertEquals("已下载", ((TextView) apps.getChildAt(0).findViewById(R.id.download)).getText().toString());
        assertEquals("点击下载", ((TextView) apps.getChildAt(1).findViewById(R.id.download)).getText().toString());
        apps.getChildAt(1).findViewById(R.id.download).performClick();
        assertEquals("market://details?id=com.eg.android.AlipayGphone", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
