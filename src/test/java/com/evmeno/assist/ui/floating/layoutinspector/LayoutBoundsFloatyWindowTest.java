package com.evmeno.assist.ui.floating.layoutinspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.ui.widget.TextPopupView;
import com.evmeno.view.accessibility.NodeInfo;
import com.stardust.enhancedfloaty.FloatyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;

/** The node overlay of a captured window and its read aloud, translate and text popups. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBoundsFloatyWindowTest {

    private ServiceController<FloatyService> floaty;
    private LayoutBoundsFloatyWindow window;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.settle(300);
        floaty = Robolectric.buildService(FloatyService.class).create();
    }

    @After
    public void tearDown() {
        floaty.destroy();
    }

    /** A captured window of three texts in a row, 100px high each, and the overlay over it. */
    private LayoutBoundsView open(int opertype, String... texts) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setBoundsInScreen(new Rect(0, 0, 300, 100 * texts.length));
        for (int i = 0; i < texts.length; i++) {
            AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
            child.setText(texts[i]);
            child.setBoundsInScreen(new Rect(0, 100 * i, 300, 100 * i + 100));
            shadowOf(root).addChild(child);
        }
        window = new LayoutBoundsFloatyWindow(NodeInfo.capture(root), opertype);
        FloatyService.addWindow(window);
        ShadowWindowManagerImpl wm = Shadow.extract(floaty.get().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof LayoutBoundsView) {
                return (LayoutBoundsView) v;
            }
        }
        throw new AssertionError("no overlay");
    }

    private static void pick(LayoutBoundsView overlay, int y) {
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, y, 0));
    }

    private <T extends PopupWindow> T popup(String name) {
        return ReflectionHelpers.getField(window, name);
    }

    private static void poll(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            TestServer.settle(50);
        }
        assertTrue(done.call());
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 600, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void readsFromThePickedTextToTheEndWithPauseAndResume() throws Exception {
        pick(open(1, "第一句", "第二句", "第三句"), 150);
        View read = popup("readPopupView").getContentView();
        read.findViewById(R.id.readall).performClick();
        read.findViewById(R.id.startnow).performClick();

        View reading = popup("readingPopupView").getContentView();
        TextView label = reading.findViewById(R.id.startstoptxt);
        reading.findViewById(R.id.startstop).performClick();
        assertEquals("继续", label.getText().toString());
        reading.findViewById(R.id.startstop).performClick();
        assertEquals("暂停", label.getText().toString());
        poll(() -> label.getText().toString().equals("朗读完成"));
        assertEquals("第三句", ((TextView) reading.findViewById(R.id.content)).getText().toString());
        reading.findViewById(R.id.quit).performClick();
        assertFalse(popup("readingPopupView").isShowing());
    }

    @Test
    public void translatesThePickedTextIntoTheChosenLanguage() throws Exception {
        pick(open(2, "你好"), 50);
        TextView result = ReflectionHelpers.getField(popup("translatePopupView"), "resultText");
        poll(() -> result.getText().toString().equals("你好"));

        TextView toLan = ReflectionHelpers.getField(popup("translatePopupView"), "toLan");
        toLan.performClick();
        RecyclerView list = popup("languageChoosePopupView").getContentView().findViewById(R.id.lanlist);
        assertEquals(28, list.getAdapter().getItemCount());
        clickRow(list, 1);
        assertEquals("英文", toLan.getText().toString());
        poll(() -> result.getText().toString().equals("hello"));

        TextView fromLan = ReflectionHelpers.getField(popup("translatePopupView"), "fromLan");
        fromLan.performClick();
        assertEquals(29, list.getAdapter().getItemCount());
    }

    @Test
    public void copiesSearchesAndOpensTheLinkOfThePickedText() throws Exception {
        LayoutBoundsView overlay = open(3, "看https://m.so.com/s?q=1页面", "没有链接");
        pick(overlay, 50);
        View text = popup("textPopupView").getContentView();
        text.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) App.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看https://m.so.com/s?q=1页面", cm.getPrimaryClip().getItemAt(0).getText().toString());

        pick(open(3, "看https://m.so.com/s?q=1页面", "没有链接"), 150);
        popup("textPopupView").getContentView().findViewById(R.id.openurl).performClick();
        assertEquals("没有获取到网址", ShadowToast.getTextOfLatestToast());
        shadowOf(App.getApp()).clearNextStartedActivities();
        popup("textPopupView").getContentView().findViewById(R.id.search).performClick();
        clickRow((RecyclerView) popup("searchenginePopupView").getContentView().findViewById(R.id.lanlist), 0);
        Intent search = shadowOf(App.getApp()).getNextStartedActivity();
        assertEquals("https://m.baidu.com/s?word=" + android.net.Uri.encode("没有链接"), search.getDataString());

        pick(open(3, "看https://m.so.com/s?q=1页面", "没有链接"), 50);
        popup("textPopupView").getContentView().findViewById(R.id.openurl).performClick();
        assertEquals("https://m.so.com/s?q=1", shadowOf(App.getApp()).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchesToTheSplitWordsCopiesTheTappedOnesAndBack() throws Exception {
        pick(open(3, "打开微信发消息"), 50);
        TextPopupView textPopup = popup("textPopupView");
        poll(() -> !((List<?>) ReflectionHelpers.getField(textPopup, "words")).isEmpty());
        View text = textPopup.getContentView();
        TextView content = text.findViewById(R.id.content);
        text.findViewById(R.id.switchmode).performClick();
        assertEquals("打开微信发消息", content.getText().toString());
        for (int word : new int[] {1, 3}) {
            Spanned shown = (Spanned) content.getText();
            shown.getSpans(0, shown.length(), CustomClickableSpan.class)[word].onClick(content);
        }
        text.findViewById(R.id.switchmode).performClick();
        assertEquals("  打    开    微    信    发    消    息  ", content.getText().toString());
        text.findViewById(R.id.switchmode).performClick();
        text.findViewById(R.id.copy).performClick();
        ClipboardManager cm = (ClipboardManager) App.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("打开 微信 消息", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
