package com.evmeno.assist.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.ui.works.SplitwordElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainFragmentVoiceTest {

    @Before
    public void setUp() throws Exception {
        MainFragmentRunTest.freshApp();
        TestServer.start();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.evmeno.assist/com.evmeno.assist.accessibility.AccessibilityService");
        for (String[] ins : new String[][]{{"打开微信", "a"}, {"支付宝收能量", "b"}}) {
            MainFragmentRunTest.storeIns(ins[0], new String[][]{{"/*para*/files.write('v/" + ins[1] + ".txt', [%%]);/*para*/",
                    MainFragmentRunTest.explain("1", "t", "0[#]默认[##]无[##]无[##]无[##]0[#]0[#]0")}});
        }
    }

    @After
    public void tearDown() {
        System.clearProperty(MyRecognizer.TEXT_PROPERTY);
    }

    private static String say(MainActivity activity, String words, String file) {
        System.setProperty(MyRecognizer.TEXT_PROPERTY, words);
        activity.findViewById(R.id.voiceins).performClick();
        File out = new File(App.getApp().getFilesDir(), "v/" + file + ".txt");
        MainFragmentTest.await(out::exists);
        activity.findViewById(R.id.voiceins).performClick();
        return MainFragmentRunTest.read(out);
    }

    @Test
    public void spokenWordsRunTheFirstMatchingInstructionWithTheRestAsParameter() {
        App.realminstance.beginTransaction();
        SplitwordElement split = new SplitwordElement();
        split.setContent("支付宝收能量");
        split.setSplitwords("支付宝##能量");
        App.realminstance.copyToRealmOrUpdate(split);
        App.realminstance.commitTransaction();
        MainActivity activity = MainFragmentTest.start();
        assertEquals("吧", say(activity, "支付宝里收能量吧", "b"));
        assertEquals("发消息", say(activity, "打开微信发消息", "a"));
    }

    @Test
    public void noMatchFiltersTheGridUntilListeningEnds() {
        MainActivity activity = MainFragmentTest.start();
        TextView voicetip = activity.findViewById(R.id.voicetip);
        System.setProperty(MyRecognizer.TEXT_PROPERTY, "微信");
        activity.findViewById(R.id.voiceins).performClick();
        System.clearProperty(MyRecognizer.TEXT_PROPERTY);
        for (int i = 0; i < 50 && !voicetip.getText().toString().startsWith("搜索"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("搜索'微信',找到1个结果", voicetip.getText().toString());
        assertEquals("打开微信", MainFragmentTest.grid(activity).getData().get(0).title);
        assertEquals(1, MainFragmentTest.grid(activity).getData().size());

        TestServer.settle(300);
        assertEquals(View.INVISIBLE, voicetip.getVisibility());
        assertEquals(3, MainFragmentTest.grid(activity).getData().size());
    }
}
