package com.evmeno.assist.module.main.joinplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.main.clientservice.ClientserviceActivity;
import com.evmeno.assist.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinplanActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App.getApp().setCurbaseinfo(RetrofitClient.getInstance().api().grabbasecontents("").blockingFirst());
    }

    private ActivityController<JoinplanActivity> open(String mobile) {
        TestServer.login(mobile);
        ActivityController<JoinplanActivity> controller = Robolectric.buildActivity(JoinplanActivity.class).setup();
        TestServer.settle(1500);
        return controller;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Pastes code into the row's app, or opens the market when the app is not installed. */
    private static void tap(Dialog dialog, int row, String code) {
        ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
        ((RecyclerView) dialog.findViewById(R.id.rv_applist)).getChildAt(row).findViewById(R.id.download).performClick();
    }

    @Test
    public void collectsOneCodePerRequiredAppAndSubmitsThem() {
        ActivityController<JoinplanActivity> controller = open("13700000006");
        JoinplanActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        assertEquals("当前累计充值会员天数:365天", text(screen, R.id.memberdays));
        assertEquals("恭喜！您已满足申请条件,请填写邀请码后提交申请", text(screen, R.id.tips));
        install(activity, "com.tencent.mm");
        install(activity, "com.eg.android.AlipayGphone");

        activity.findViewById(R.id.qrcodes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestServer.settle(300);
        tap(dialog, 0, "WX6006");
        tap(dialog, 1, "ZFB6006");
        tap(dialog, 2, "TB6006");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.taobao.taobao", market.getDataString());
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("您有应用邀请码未填写", ShadowToast.getTextOfLatestToast());

        // back from the market with the app installed, the row takes a pasted code
        install(activity, "com.taobao.taobao");
        controller.pause().resume();
        TestServer.settle(300);
        tap(dialog, 2, "TB6006");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("微信:WX6006,支付宝:ZFB6006,淘宝:TB6006", text(screen, R.id.qrcodes));

        activity.findViewById(R.id.submit).performClick();
        TestServer.settle(1500);
        assertEquals("已提交申请，等待审核", text(screen, R.id.tips));
        assertEquals(View.GONE, activity.findViewById(R.id.submit).getVisibility());
        assertEquals(1, RetrofitClient.getInstance().api().fetchinviteinfos(App.getApp().getXCsrfToken()).blockingFirst().getData().getStatus());
    }

    @Test
    public void theApplicationStateDecidesWhatIsOffered() {
        JoinplanActivity activity = open("18600000005").get();
        assertEquals("您尚不满足申请条件", text(activity.getWindow().getDecorView(), R.id.tips));
        assertEquals(View.GONE, activity.findViewById(R.id.qrcodes).getVisibility());
        activity = open("13800000002").get();
        assertEquals("已提交申请，等待审核", text(activity.getWindow().getDecorView(), R.id.tips));
        activity = open("13800000001").get();
        assertEquals("恭喜！您已通过审核，可正常获取合作计划收益", text(activity.getWindow().getDecorView(), R.id.tips));

        activity.findViewById(R.id.userclient).performClick();
        assertEquals(ClientserviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
