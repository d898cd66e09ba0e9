package com.evmeno.assist.module.main.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.main.filladdress.FilladdressActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.lotterydetail.LotteryDetailActivity;
import com.evmeno.assist.net.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App.getApp().setCurbaseinfo(RetrofitClient.getInstance().api().grabbasecontents("").blockingFirst());
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private LotteryActivity open(String mobile) {
        TestServer.login(mobile);
        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TestServer.settle(1500);
        return activity;
    }

    private static RecyclerView list(LotteryActivity activity) {
        return activity.findViewById(R.id.rv_lotterylist);
    }

    @Test
    public void showsRoundsWinnersRemainingTimesAndThePrizeWon() {
        LotteryActivity activity = open("13800000001");
        assertEquals(5, ((LotteryAdapter) list(activity).getAdapter()).getData().size());
        assertEquals("第5期 话费充值卡", ((TextView) list(activity).getChildAt(0).findViewById(R.id.iv_base_title)).getText());
        assertEquals(2, ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getChildCount());
        int remain = RetrofitClient.getInstance().api().grabremaintimes(App.getApp().getXCsrfToken()).blockingFirst().getData().getRemain();
        assertEquals("本周剩余抽奖次数 " + remain + " 次", ((TextView) activity.findViewById(R.id.remaintimes)).getText().toString());
        // user 1 won round 2 and has not been told yet
        TextView prize = ShadowDialog.getLatestDialog().findViewById(R.id.prizeinfo);
        assertEquals("恭喜获得99元的充电宝", prize.getText().toString());
    }

    @Test
    public void membersOpenTheRoundOthersGetTheLockThenTheQrCodeToSave() {
        LotteryActivity activity = open("13700000006");
        list(activity).getChildAt(2).performClick();
        assertEquals(LotteryDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("智能手环", LotteryActivity.getCurlottery().getTitle());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        serveImages();
        activity = open("13800000002");
        list(activity).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals("抽奖活动仅限会员参与", ((TextView) lock.findViewById(R.id.locktips)).getText().toString());
        lock.findViewById(R.id.govip).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        assertFalse(lock.isShowing());
        TestServer.settle(1000);
        join.findViewById(R.id.saveqrcode).performClick();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "野象助手_公众号.jpg").exists());
        assertFalse(join.isShowing());
    }

    @Test
    public void addressAndInviteBannerOpenTheirScreens() {
        LotteryActivity activity = open("13800000002");
        activity.findViewById(R.id.addressinfo).performClick();
        assertEquals(FilladdressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingWaitsForThePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LotteryActivity activity = open("13800000002");
        list(activity).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.govip).performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        assertEquals("点击开启", ((TextView) join.findViewById(R.id.phonestatetip)).getText().toString());
        join.findViewById(R.id.saveqrcode).performClick();
        assertEquals("需要打开存储权限才能保存二维码", ((TextView) join.findViewById(R.id.tips)).getText().toString());
        assertTrue(join.isShowing());
    }

    /** Stands in for the network behind Glide: every web image is answered with a bundled one. */
    private static void serveImages() {
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                final ModelLoader<Integer, InputStream> bundled = factory.build(Integer.class, InputStream.class);
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        return bundled.buildLoadData(R.drawable.boy, width, height, options);
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
