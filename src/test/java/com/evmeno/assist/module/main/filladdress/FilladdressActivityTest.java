package com.evmeno.assist.module.main.filladdress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilladdressActivityTest {

    private FilladdressActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.login("13700000014");
        activity = Robolectric.buildActivity(FilladdressActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.filluser)).setText("李四");
        ((EditText) activity.findViewById(R.id.fillphone)).setText("13700000014");
    }

    @Test
    public void addressIsSentOnceAccepted() {
        ((EditText) activity.findViewById(R.id.filladdress)).setText("北京市海淀区1号");
        TextView submit = activity.findViewById(R.id.submit);
        submit.performClick();
        for (int i = 0; i < 100 && !submit.getText().toString().equals("已成功提交"); i++) {
            TestServer.settle(50);
        }
        assertEquals("已成功提交", submit.getText().toString());
        assertTrue(ScreenText.dialogShows("成功更新收货信息"));

        ScreenText.clickInDialog("确定");
        submit.performClick();
        assertTrue(ScreenText.shown(activity, "您已经提交过了"));
    }

    @Test
    public void emptyFieldIsRefused() {
        activity.findViewById(R.id.submit).performClick();
        assertTrue(ScreenText.dialogShows("您有部分信息未填写，请填写完整再提交"));
    }
}
