package com.evmeno.assist.ui.widget;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;

/** The selection rules of the text popup: character ranges and split words. */
@RunWith(RobolectricTestRunner.class)
public class TextPopupViewTest {

    private TextPopupView popup;
    private TextView content;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(300);
        popup = new TextPopupView(activity);
        content = popup.getContentView().findViewById(R.id.content);
    }

    private void tap(int index) {
        for (CustomClickableSpan span : ((Spanned) content.getText()).getSpans(0, content.length(), CustomClickableSpan.class)) {
            if (String.valueOf(index).equals(span.getTag())) {
                popup.onClick(content, span);
                return;
            }
        }
        throw new AssertionError("no span " + index);
    }

    @Test
    public void firstTapPicksOneCharacterAndTheNextEndsTheRangeEitherWay() {
        popup.updatePopup("打开微信发消息");
        assertEquals("打开微信发消息", popup.getTextStr());
        tap(4);
        assertEquals("发", popup.getTextStr());
        tap(2);
        assertEquals("微信发", popup.getTextStr());
        tap(1);
        tap(3);
        assertEquals("开微信", popup.getTextStr());
    }

    @Test
    public void splitWordsStartWithTheFirstSelectedAndToggle() {
        popup.updatePopup("打开微信发消息");
        // The words come from grabsplitresult; chooseword shows them once they are in.
        for (int i = 0; i < 100 && !popup.getTextStr().equals("打开"); i++) {
            TestServer.settle(50);
            popup.chooseword();
        }
        assertEquals("打开", popup.getTextStr());
        tap(1);
        tap(3);
        assertEquals("打开 微信 消息", popup.getTextStr());
        tap(0);
        assertEquals("微信 消息", popup.getTextStr());
    }
}
