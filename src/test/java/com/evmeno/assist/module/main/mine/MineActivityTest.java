package com.evmeno.assist.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.about.AboutActivity;
import com.evmeno.assist.module.main.bindingwx.BindingwxActivity;
import com.evmeno.assist.module.main.clientservice.ClientserviceActivity;
import com.evmeno.assist.module.main.help.HelpActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.minecenter.MineCenterFragment;
import com.evmeno.assist.module.main.withdraw.WithDrawActivity;
import com.evmeno.assist.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void profileShowsTheUserAndOpensItsPages() {
        TestServer.login("13800000001");
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestServer.settle(500);

        assertEquals("ID: 1", ((TextView) activity.findViewById(R.id.useridtxt)).getText().toString());
        assertEquals(R.drawable.djq, shadowOf(((ImageView) activity.findViewById(R.id.level_img)).getDrawable()).getCreatedFromResId());
        assertEquals("经验值(1260/2400)", ((TextView) activity.findViewById(R.id.exp)).getText().toString());
        assertEquals("提现(余额: 35.6 元)", ((TextView) activity.findViewById(R.id.mine_grid_txt5)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uservip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rewarduser).getVisibility());

        int[] grids = {R.id.mine_grid_layout1, R.id.mine_grid_layout2, R.id.mine_grid_layout3,
                R.id.mine_grid_layout4, R.id.mine_grid_layout5, R.id.mine_grid_layout6};
        Class<?>[] pages = {ClientserviceActivity.class, HelpActivity.class, AboutActivity.class,
                InviteActivity.class, WithDrawActivity.class, BindingwxActivity.class};
        for (int i = 0; i < grids.length; i++) {
            activity.findViewById(grids[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(pages[i].getName(), started.getComponent().getClassName());
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) pages[i], started).setup().get();
            TestServer.settle(200);
            assertFalse(page.isFinishing());
        }
    }

    @Test
    public void logoutEndsTheTokenAndClearsTheUser() {
        String token = TestServer.login("13700000012").getData().getToken();
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestServer.settle(300);
        activity.findViewById(R.id.quit_account).performClick();
        ScreenText.clickInDialog("确定");
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            TestServer.settle(50);
        }

        assertTrue(activity.isFinishing());
        assertEquals("", App.getApp().getXCsrfToken());
        assertNull(App.getApp().getCurrentuser());
        assertEquals(401, RetrofitClient.getInstance().api().grabuserinfo(token).blockingFirst().getCode());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        TestServer.settle(300);
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineCenterFragment) {
                mine = f.getView();
            }
        }
        assertEquals("账号：", ((TextView) mine.findViewById(R.id.useraccounttxt)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login).getVisibility());
    }
}
