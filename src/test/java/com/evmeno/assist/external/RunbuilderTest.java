package com.evmeno.assist.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.module.main.MainFragmentRunTest;
import com.evmeno.assist.module.main.MainFragmentTest;
import com.evmeno.assist.module.main.editins.StepData;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.ParamElement;
import com.stardust.enhancedfloaty.FloatyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RunbuilderTest {

    @Before
    public void setUp() throws Exception {
        MainFragmentRunTest.freshApp();
    }

    private static List<String> build(String params, String code, String explain) {
        StepData step = new StepData();
        step.setCode(code);
        step.setCodeexplain(explain);
        Runbuilder builder = Runbuilder.getInstance(App.getApp());
        builder.setParams(params);
        builder.setDataAndBuildCode(Collections.singletonList(step));
        return builder.getPartCodes();
    }

    @Test
    public void promptsSplitThePartsAndParamsFillOnlyTheLastInput() {
        String dir = App.getApp().getFilesDir().getPath();
        List<String> parts = build("", "var a = 1;\n/*para*/files.write('x', [%%]);/*para*/\nvar z = 2;",
                MainFragmentRunTest.explain("2", "请说", "0[#]x[##]无[##]无[##]无[##]0[#]0[#]0"));
        assertEquals(3, parts.size());
        assertTrue(parts.get(0).endsWith("files.write('" + dir + "/action.txt','1[##]请说');\n"));
        assertTrue(parts.get(1).startsWith("\nfiles.write('x', files.read('" + dir + "/actioninput.txt'));\nvar z = 2;"));
        assertTrue(parts.get(1).endsWith("files.write('" + dir + "/action.txt','0');\n"));

        String text = MainFragmentRunTest.explain("1", "t", "0[#]默认[##]无[##]无[##]无[##]0[#]0[#]0");
        parts = build("it's", "/*para*/f([%%]);/*para*//*para*/g([%%]);/*para*/", text + "[####]" + text);
        assertEquals(2, parts.size());
        assertTrue(parts.get(0).startsWith("f('默认');g('it\\'s');"));
        parts = build("", "/*para*/f([%%]);/*para*/", MainFragmentRunTest.explain("1", "t", "0[#]it's[##]无[##]无[##]无[##]0[#]0[#]0"));
        assertTrue(parts.get(0).startsWith("f('it\\'s');"));
    }

    @Test
    public void savedAnswersAreOfferedNewestFirstAndAPickRunsOn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.evmeno.assist/com.evmeno.assist.accessibility.AccessibilityService");
        Robolectric.setupService(FloatyService.class);
        TestServer.start();
        String insid = MainFragmentRunTest.storeIns("记录", new String[][]{{"/*para*/files.write('pick.txt', [%%]);/*para*/",
                MainFragmentRunTest.explain("2", "请说", "0[#]x[##]无[##]无[##]无[##]0[#]0[#]0")}});
        String stepid = App.realminstance.where(InsElement.class).findFirst().getStepids();
        App.realminstance.beginTransaction();
        for (int k = 1; k <= 8; k++) {
            ParamElement param = new ParamElement();
            param.setInsid(insid);
            param.setStepid(stepid);
            param.setInnerindex(k == 8 ? 1 : 0);
            param.setName("p" + k);
            param.setContent("p" + k);
            param.setExectimes(k);
            App.realminstance.copyToRealmOrUpdate(param);
        }
        App.realminstance.commitTransaction();
        MainFragmentTest.tile(MainFragmentTest.start(), 0, 0).performClick();
        RecyclerView choices = null;
        for (int i = 0; i < 50 && choices == null; i++) {
            TestServer.settle(100);
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(App.getApp().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                choices = choices != null ? choices : (RecyclerView) v.findViewById(R.id.chooselist);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(6, choices.getAdapter().getItemCount());
        View first = choices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("“ p7 ”", ((TextView) first.findViewById(R.id.selitemname)).getText().toString());
        first.performClick();
        File out = new File(App.getApp().getFilesDir(), "pick.txt");
        MainFragmentTest.await(out::exists);
        assertEquals("p7", MainFragmentRunTest.read(out));
    }
}
