package com.evmeno.assist.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.StepElement;
import com.mob.secverify.SecVerify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(SecVerify.PHONE_PROPERTY);
    }

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            TestServer.settle(100);
        }
    }

    public static InsGridAdapter grid(MainActivity activity) {
        return (InsGridAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    public static View tile(MainActivity activity, int position, int id) {
        View item = ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static void allowOneKeyLogin(String phone) {
        shadowOf(App.getApp()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) App.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        shadowOf(tm).setDataEnabled(true);
        System.setProperty(SecVerify.PHONE_PROPERTY, phone);
    }

    private static String storeIns(String title, int pos) {
        App.realminstance.beginTransaction();
        StepElement step = App.realminstance.copyToRealmOrUpdate(new StepElement());
        InsElement ins = new InsElement();
        ins.setTitle(title);
        ins.setPos(pos);
        ins.setStepids(step.getId());
        String id = App.realminstance.copyToRealmOrUpdate(ins).getId();
        App.realminstance.commitTransaction();
        return id;
    }

    @Test
    public void gridListsByPosAndManageModeReordersAndDeletes() {
        storeIns("甲", 1);
        String yi = storeIns("乙", 0);
        String yistep = App.realminstance.where(InsElement.class).equalTo("id", yi).findFirst().getStepids();
        MainActivity activity = start();
        assertEquals("乙", grid(activity).getData().get(0).title);
        assertEquals(1, grid(activity).getData().get(2).isadd);

        activity.findViewById(R.id.editins).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView view = activity.findViewById(R.id.recyclerView);
        new RecyItemTouchHelperCallback(grid(activity), false, false).onMove(view,
                view.findViewHolderForAdapterPosition(0), view.findViewHolderForAdapterPosition(1));
        activity.findViewById(R.id.editins).performClick();
        assertEquals(0, App.realminstance.where(InsElement.class).equalTo("title", "甲").findFirst().getPos());
        assertEquals(1, App.realminstance.where(InsElement.class).equalTo("id", yi).findFirst().getPos());

        activity.findViewById(R.id.editins).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tile(activity, 1, R.id.editmore).performClick();
        activity.findViewById(R.id.deleteins).performClick();
        ScreenText.clickInDialog("确定");
        assertNull(App.realminstance.where(InsElement.class).equalTo("id", yi).findFirst());
        assertNull(App.realminstance.where(StepElement.class).equalTo("id", yistep).findFirst());
        assertEquals(2, grid(activity).getData().size());
        assertEquals("甲", grid(activity).getData().get(0).title);
    }

    @Test
    public void oneKeyLoginStoresUserTokenAndFirstInstruction() {
        allowOneKeyLogin("13955500001");
        MainActivity activity = start();
        await(() -> shown(R.id.onekeylogin) != null);
        shown(R.id.onekeylogin).findViewById(R.id.onekeylogin).performClick();
        await(() -> App.realminstance.where(InsElement.class).equalTo("insid", 4).findFirst() != null);
        assertEquals("13955500001", App.getApp().getCurrentuser().getData().getUserinfo().getMobile());
        assertEquals(0, App.getApp().checktokenexpire());
        assertNull(shown(R.id.onekeylogin));
        assertEquals(3, App.realminstance.where(InsElement.class).equalTo("insid", 4).findFirst().getStepids().split(",").length);
        String guide = "点击这里进入指令中心，添加更多指令";
        await(() -> ScreenText.find(activity.getWindow().getDecorView(), guide) != null);
        assertNotNull(ScreenText.find(activity.getWindow().getDecorView(), guide));
    }

    @Test
    public void smsCodeLoginStoresUserAndToken() {
        start();
        await(() -> shown(R.id.codelogin) != null);
        shown(R.id.codelogin).findViewById(R.id.codelogin).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        ((EditText) ScreenText.find(page.getWindow().getDecorView(), "")).setText("13955500002");
        ScreenText.clickInDialog("下一步");
        await(() -> App.getApp().getCurrentuser() != null);
        assertNotNull(App.getApp().getCurrentuser());
        assertEquals(0, App.getApp().checktokenexpire());
        assertNull(shown(R.id.onekeylogin));
    }

    @Test
    public void refusedLoginShowsServerMessageAndDialogAgain() {
        allowOneKeyLogin("12");
        start();
        await(() -> shown(R.id.onekeylogin) != null);
        shown(R.id.onekeylogin).findViewById(R.id.onekeylogin).performClick();
        await(() -> shown(R.id.onekeylogin) != null);
        assertEquals("一键登录失败,请使用验证码登录", ShadowToast.getTextOfLatestToast());
        assertNull(App.getApp().getCurrentuser());
        assertNotNull(shown(R.id.onekeylogin));
    }

    private static void holdToken(String token, int secondsLeft) {
        App.getApp().getmUserPref().edit().putString("token", token)
                .putInt("expiretime", (int) (System.currentTimeMillis() / 1000) + secondsLeft).apply();
    }

    @Test
    public void tokenNearExpiryIsRefreshed() {
        String token = TestServer.login("13955500003").getData().getToken();
        App.getApp().setCurrentuser(null);
        holdToken(token, 100);
        start();
        await(() -> !token.equals(App.getApp().getXCsrfToken()));
        assertEquals("13955500003", App.getApp().getCurrentuser().getData().getUserinfo().getMobile());
        assertNotEquals(token, App.getApp().getXCsrfToken());
        assertEquals(0, App.getApp().checktokenexpire());
    }

    @Test
    public void refusedTokenAsksForLoginWhenExpiredAndBlamesNetworkOtherwise() {
        holdToken("stale", -10);
        start();
        await(() -> shown(R.id.onekeylogin) != null);
        assertNotNull(shown(R.id.onekeylogin));

        holdToken("stale", 7 * 24 * 3600);
        ShadowDialog.reset();
        start();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shown(R.id.onekeylogin));
        assertEquals("网络不太好哦~请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baseInfoShowsNoticesUntilNeverAgainAndUnreadBadge() {
        MainActivity activity = start();
        await(() -> activity.findViewById(R.id.tab_unread).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moretiplayout).getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.tiplist)).getAdapter().getItemCount());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tab_unread)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_unread).getVisibility());

        activity.findViewById(R.id.notshowagain).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.moretiplayout).getVisibility());
        assertEquals(View.GONE, start().findViewById(R.id.moretiplayout).getVisibility());
    }

    @Test
    public void sharedInstructionAgreeStoresItAndRefuseTellsServer() {
        AuUser friend = TestServer.login("13955500005");
        AuUser me = TestServer.login("13955500004");
        for (String title : new String[]{"分享甲", "分享乙"}) {
            RetrofitClient.getInstance().api().sendins(friend.getData().getToken(), "13955500004",
                    me.getData().getUserinfo().getSalt(), title + "[#######]1[######][######]0[#######]2[######][######]1").blockingFirst();
        }
        start();
        await(() -> shown(R.id.shareinslist) != null);
        Dialog dialog = shown(R.id.shareinslist);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShareinsAdapter adapter = (ShareinsAdapter) ((RecyclerView) dialog.findViewById(R.id.shareinslist)).getAdapter();
        adapter.getViewByPosition(0, R.id.agree).performClick();
        adapter.getViewByPosition(1, R.id.refuse).performClick();
        await(() -> RetrofitClient.getInstance().api().grabshareins(App.getApp().getXCsrfToken()).blockingFirst().getData().isEmpty());
        InsElement ins = App.realminstance.where(InsElement.class).equalTo("title", "分享甲").findFirst();
        assertEquals(2, ins.getStepids().split(",").length);
        assertNull(App.realminstance.where(InsElement.class).equalTo("title", "分享乙").findFirst());
        assertTrue(RetrofitClient.getInstance().api().grabshareins(App.getApp().getXCsrfToken()).blockingFirst().getData().isEmpty());
    }
}
