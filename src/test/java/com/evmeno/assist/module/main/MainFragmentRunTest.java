package com.evmeno.assist.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.ExpandableListView;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.autorun.AutoRun;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.external.Runbuilder;
import com.evmeno.assist.module.main.editins.FloatyInteractionWindowManager;
import com.evmeno.assist.module.main.editins.FloatyUserInputWindowManager;
import com.evmeno.assist.module.log.LogActivity;
import com.evmeno.assist.module.log.LogItemData;
import com.evmeno.assist.module.log.LogViewAdapter;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InsExecRecord;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.LogElement;
import com.evmeno.assist.ui.works.ParamElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.assist.ui.works.WorkOperations;
import com.stardust.enhancedfloaty.FloatyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MainFragmentRunTest {

    /**
     * Each test starts the app afresh: the builder, the engine and the work period of an earlier
     * test's app (they keep the first app they saw, as in a process) are forgotten.
     */
    public static void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[]{Runbuilder.class, AutoRun.class, WorkOperations.class}) {
            Field instance = c.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        freshApp();
        TestServer.start();
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.evmeno.assist/com.evmeno.assist.accessibility.AccessibilityService");
        Robolectric.setupService(FloatyService.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(MyRecognizer.TEXT_PROPERTY);
        FloatyUserInputWindowManager.hideInteractionUserinput();
        FloatyInteractionWindowManager.hideInteractionMenu();
    }

    public static String explain(String type, String tip, String content) {
        return "x[###]x[###]%null%[###]0[##]0[##]0[##]0[##]0[###]" + tip + "[##]" + tip + "[##]" + tip + "[##]" + tip + "[##]" + tip
                + "[###]" + content + "[###]" + type;
    }

    public static String storeIns(String title, String[][] steps) {
        App.realminstance.beginTransaction();
        StringBuilder ids = new StringBuilder();
        for (int k = 0; k < steps.length; k++) {
            StepElement step = new StepElement();
            step.setCode(steps[k][0]);
            step.setCodeexplain(steps[k][1]);
            step.setInnerindex(k);
            step.setInterfaceid(99);
            ids.append(k > 0 ? "," : "").append(App.realminstance.copyToRealmOrUpdate(step).getId());
        }
        InsElement ins = new InsElement();
        ins.setTitle(title);
        ins.setStepids(ids.toString());
        String id = App.realminstance.copyToRealmOrUpdate(ins).getId();
        App.realminstance.commitTransaction();
        return id;
    }

    public static String read(File f) {
        try {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tapRunsPartsThroughInputMenuAndDateWindows() {
        storeIns("问候", new String[][]{
                {"files.write('run/out.txt', 'A:');\n/*para*/files.append('run/out.txt', [%%]);/*para*/",
                        explain("2", "请说内容", "0[#]x[##]无[##]无[##]无[##]0[#]0[#]0")},
                {"/*para*/files.append('run/out.txt', ' B:' + [%%]);/*para*/",
                        explain("3", "请选择问候", "0[#]x[##]无[##]早上好[%]morning[#]晚安[%]night[##]无[##]0[#]0[#]0")},
                {"/*para*/files.append('run/out.txt', ' C:' + [%%]);/*para*/",
                        explain("4", "日期", "0[#]x[##]无[##]无[##]0[##]0[#]0[#]0")}});
        System.setProperty(MyRecognizer.TEXT_PROPERTY, "晚安");
        MainFragmentTest.tile(MainFragmentTest.start(), 0, 0).performClick();
        File out = new File(App.getApp().getFilesDir(), "run/out.txt");
        MainFragmentTest.await(() -> read(out).contains("C:"));
        assertTrue(read(out).startsWith("A:晚安 B:night C:1"));
        assertEquals(1, App.realminstance.where(InsExecRecord.class).findAll().size());
        assertEquals("晚安", App.realminstance.where(ParamElement.class).findFirst().getContent());
    }

    @Test
    public void tapDuringARunDropsTheRestOfThatRun() {
        String[][] a = {{"files.append('o.txt', 'A0 '); sleep(5000);", ""}, {"files.append('o.txt', 'A1 ');", ""}, {"files.append('o.txt', 'A2 ');", ""}};
        String[][] b = {{"files.append('o.txt', 'B0 ');", ""}, {"files.append('o.txt', 'B1 ');", ""}, {"files.append('o.txt', 'B2 ');", ""}};
        storeIns("A", a);
        storeIns("B", b);
        MainActivity activity = MainFragmentTest.start();
        File out = new File(App.getApp().getFilesDir(), "o.txt");
        MainFragmentTest.tile(activity, 0, 0).performClick();
        MainFragmentTest.await(() -> read(out).contains("A0"));
        MainFragmentTest.tile(activity, 1, 0).performClick();
        MainFragmentTest.await(() -> read(out).contains("B2"));
        assertEquals("A0 B0 B1 B2 ", read(out));
    }

    @Test
    public void runWritesTheLogsThatLogActivityShows() {
        storeIns("记录", new String[][]{{"files.append('o.txt', 'A');", ""}, {"throw 'x';", ""}});
        MainFragmentTest.tile(MainFragmentTest.start(), 0, 0).performClick();
        MainFragmentTest.await(() -> App.realminstance.where(LogElement.class).equalTo("type", 1).findAll().size() == 2);
        LogViewAdapter adapter = (LogViewAdapter) ((ExpandableListView) Robolectric.buildActivity(LogActivity.class)
                .setup().get().findViewById(R.id.expandlist)).getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("记录", ((LogItemData) adapter.getGroup(0)).getTitle());
        assertEquals(0, ((LogItemData) adapter.getGroup(0)).getState());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("记录 1", ((LogItemData.InnerData) adapter.getChild(0, 0)).getTitle());
        assertEquals(1, App.realminstance.where(LogElement.class).equalTo("title", "记录 1").findFirst().getState());
        assertEquals(0, App.realminstance.where(LogElement.class).equalTo("title", "记录 2").findFirst().getState());
    }

    @Test
    public void missingStepsAreFetchedWithTheirInterfaces() {
        App.realminstance.beginTransaction();
        InsElement ins = new InsElement();
        ins.setInsid(4);
        ins.setTitle("记一条便签");
        ins.setStepids("gone");
        App.realminstance.copyToRealmOrUpdate(ins);
        App.realminstance.commitTransaction();
        MainFragmentTest.tile(MainFragmentTest.start(), 0, 0).performClick();
        MainFragmentTest.await(() -> App.realminstance.where(InterfaceElement.class).equalTo("id", 6).findFirst() != null);
        String[] stepids = App.realminstance.where(InsElement.class).findFirst().getStepids().split(",");
        assertEquals(3, stepids.length);
        assertEquals(3, App.realminstance.where(StepElement.class).equalTo("id", stepids[1]).findFirst().getStepid());
        assertEquals(1, App.realminstance.where(InterfaceElement.class).equalTo("id", 6).findAll().size());
    }

    @Test
    public void runChecksExpiryOfStepsInterfacesAndPubliccodes() {
        App.realminstance.beginTransaction();
        StepElement step = new StepElement();
        step.setStepid(6);
        step.setVersion(1);
        step.setAppid(1);
        step.setInterfaceid(2);
        step.setCode("var old = 1;");
        InterfaceElement inter = new InterfaceElement();
        inter.setId(2);
        inter.setVersion(1);
        inter.setRecode("");
        PubliccodeElement pub = new PubliccodeElement();
        pub.setId(1);
        pub.setAppid(1);
        pub.setCode("");
        InsElement ins = new InsElement();
        ins.setStepids(App.realminstance.copyToRealmOrUpdate(step).getId());
        App.realminstance.copyToRealmOrUpdate(inter);
        App.realminstance.copyToRealmOrUpdate(pub);
        App.realminstance.copyToRealmOrUpdate(ins);
        App.realminstance.commitTransaction();
        MainFragmentTest.tile(MainFragmentTest.start(), 0, 0).performClick();
        MainFragmentTest.await(() -> App.realminstance.where(PubliccodeElement.class).findFirst().getVersion() == 1
                && App.realminstance.where(InterfaceElement.class).findFirst().getVersion() == 2
                && App.realminstance.where(StepElement.class).findFirst().getVersion() == 2);
        assertEquals(2, App.realminstance.where(StepElement.class).findFirst().getVersion());
        assertTrue(App.realminstance.where(StepElement.class).findFirst().getCode().contains("wechat_msg"));
        assertEquals(2, App.realminstance.where(InterfaceElement.class).findFirst().getVersion());
        assertEquals("var appname = '微信';", App.realminstance.where(PubliccodeElement.class).findFirst().getCode());
    }
}
