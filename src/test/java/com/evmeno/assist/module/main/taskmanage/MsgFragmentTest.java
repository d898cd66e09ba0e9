package com.evmeno.assist.module.main.taskmanage;

import static com.evmeno.assist.module.main.taskmanage.TaskTests.column;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.tap;
import static com.evmeno.assist.module.main.taskmanage.TaskTests.until;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {
    private MsgFragment f;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        String token = TaskTests.newUser();
        TaskTests.api().addmsg(token, "早安", "问候", "早上好").blockingFirst();
        TaskTests.api().addmsg(token, "会议", "工作", "三点开会").blockingFirst();
        f = TaskTests.fragment(TaskTests.open(3), MsgFragment.class);
        until(() -> column(f.rv_msg, R.id.iv_title).size() == 2);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void filtersByTagAndAddsEditsAndDeletes() throws Exception {
        assertEquals(Arrays.asList("全部", "工作", "问候"), column(f.rv_tag, R.id.tag));
        TaskTests.row(f.rv_tag, 1).performClick();
        assertEquals(Collections.singletonList("会议"), column(f.rv_msg, R.id.iv_title));

        f.addmsg.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.title, "晚安");
        type(add, R.id.tag, "问候");
        type(add, R.id.msg, "晚安, 好梦");
        add.findViewById(R.id.addmsg).performClick();
        until(() -> column(f.rv_msg, R.id.iv_title).size() == 3);
        tap("确定");

        TaskTests.row(f.rv_msg, 0).findViewById(R.id.editmsg).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.msg, "改过的内容");
        edit.findViewById(R.id.editmsg).performClick();
        until(() -> !edit.isShowing());
        until(() -> ((MsgAdapter) f.rv_msg.getAdapter()).getData().get(0).getMsg().equals("改过的内容"));

        TaskTests.row(f.rv_msg, 1).findViewById(R.id.delmsg).performClick();
        tap("确定");
        until(() -> column(f.rv_msg, R.id.iv_title).size() == 2);
    }

    @Test
    public void emptyMessagesAreRefusedWithTheirTips() throws Exception {
        f.addmsg.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.addmsg).performClick();
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.title, "标题");
        add.findViewById(R.id.addmsg).performClick();
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());

        TaskTests.row(f.rv_msg, 0).findViewById(R.id.editmsg).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.msg, "");
        edit.findViewById(R.id.editmsg).performClick();
        assertEquals("编辑的文本为空", ShadowToast.getTextOfLatestToast());
        TestServer.settle(300);
        assertEquals(2, column(f.rv_msg, R.id.iv_title).size());
    }
}
