package com.evmeno.assist.module.main.customlize;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivity;
import com.evmeno.assist.module.main.detailtask.DetailTaskActivityTest;
import com.evmeno.assist.module.main.detailtask.LocalTaskFragment;
import com.evmeno.assist.module.main.detailtask.NetTaskFragmentTest;
import com.evmeno.assist.module.main.insmarket.Ui;
import com.evmeno.assist.server.Store;
import com.evmeno.assist.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.ownServer(Store.load());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stepsThroughTextWithPasteAndTemplatesAndOptionsAndMarksTheListEdited() {
        TestServer.login("13800000001");
        DetailTaskActivity detail = DetailTaskActivityTest.openFromMarket(1);
        View local = NetTaskFragmentTest.tab(detail, LocalTaskFragment.class);
        CustomActivity custom = NetTaskFragmentTest.openCustom(detail, local.findViewById(R.id.local_time_designcontent));
        assertEquals("第1步:签到次数", ScreenText.withText(custom.findViewById(R.id.vertical_stepper_view), "第1步:签到次数").getText().toString());

        NetTaskFragmentTest.tapWord(custom, 0);
        View edit = ScreenText.latestDialog();
        EditText field = edit.findViewById(R.id.msg);
        ((ClipboardManager) custom.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "7"));
        edit.findViewById(R.id.paste).performClick();
        assertEquals("7", field.getText().toString());
        // a message template of the tag 工作 replaces the pasted text
        edit.findViewById(R.id.temmsg).performClick();
        TestServer.settle(100);
        View choose = ScreenText.latestDialog();
        ScreenText.tap(choose, "工作");
        RecyclerView msgs = choose.findViewById(R.id.rv_msg);
        TestServer.settle(100);
        assertEquals(1, msgs.getAdapter().getItemCount());
        msgs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.choose).performClick();
        assertEquals("下午三点开会, 请准时参加", field.getText().toString());
        edit.findViewById(R.id.editmsg).performClick();

        ScreenText.tap(custom.findViewById(R.id.vertical_stepper_view), "下一步");
        NetTaskFragmentTest.tapWord(custom, 1);
        ScreenText.tap(ScreenText.latestDialog(), "备用文件");
        ScreenText.tap(custom.findViewById(R.id.vertical_stepper_view), "完  成");
        NetTaskFragmentTest.back(detail, custom);

        assertEquals("修改", ((TextView) local.findViewById(R.id.local_time_designcontent)).getText().toString());
        SpanItem text = DetailTaskActivity.getLocalList().get(0).getContents().get(1);
        SpanItem option = DetailTaskActivity.getLocalList().get(1).getContents().get(1);
        assertEquals("下午三点开会, 请准时参加", text.getContentvalue());
        assertEquals(1, text.getIsseted());
        assertEquals("'assist/sign_backup.txt'", option.getContentvalue());
    }
}
