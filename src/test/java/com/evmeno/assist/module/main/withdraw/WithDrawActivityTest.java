package com.evmeno.assist.module.main.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.bindingwx.BindingwxActivity;
import com.evmeno.assist.module.main.mine.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private WithDrawActivity open(String mobile) {
        TestServer.login(mobile);
        WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        TestServer.settle(300);
        return activity;
    }

    @Test
    public void withdrawalIsSubmittedAndTheServerBalanceShown() {
        WithDrawActivity activity = open("15000000004");
        assertEquals("当前余额 12.8 元", ((TextView) activity.findViewById(R.id.withdrawcurmoney)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nowx_layout).getVisibility());
        activity.findViewById(R.id.gobindingwx).performClick();
        assertEquals(BindingwxActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.withdraw_inputname)).setText("张三");
        activity.findViewById(R.id.withdrawsubmit).performClick();
        for (int i = 0; i < 100 && App.getApp().getCurrentuser().getData().getUserinfo().getRewardcur() != 28000; i++) {
            TestServer.settle(50);
        }
        assertEquals(28000, App.getApp().getCurrentuser().getData().getUserinfo().getRewardcur());
        ScreenText.clickInDialog("确定");
        assertTrue(activity.isFinishing());

        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestServer.settle(300);
        assertEquals("提现(余额: 2.8 元)", ((TextView) mine.findViewById(R.id.mine_grid_txt5)).getText().toString());
    }

    @Test
    public void amountsAreEnabledOnlyUpToTheBalance() {
        WithDrawActivity rich = open("13800000001");
        View submit = rich.findViewById(R.id.withdrawsubmit);
        assertTrue(submit.isEnabled());
        rich.findViewById(R.id.amount3).performClick();
        assertFalse(submit.isEnabled());
        rich.findViewById(R.id.amount2).performClick();
        assertTrue(submit.isEnabled());
        assertEquals(View.GONE, rich.findViewById(R.id.nowx_layout).getVisibility());

        WithDrawActivity poor = open("13700000013");
        assertFalse(poor.findViewById(R.id.withdrawsubmit).isEnabled());
    }

    @Test
    public void emptyNameIsRefused() {
        WithDrawActivity activity = open("13800000001");
        activity.findViewById(R.id.withdrawsubmit).performClick();
        TestServer.settle(300);
        assertTrue(ScreenText.shown(activity, "请输入姓名"));
        assertFalse(ScreenText.dialogShows("确定"));
    }
}
