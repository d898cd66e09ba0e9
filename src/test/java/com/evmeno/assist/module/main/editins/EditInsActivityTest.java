package com.evmeno.assist.module.main.editins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.LikeElement;
import com.evmeno.assist.ui.works.StepElement;

import cn.iwgang.simplifyspan.customspan.CustomClickableSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EditInsActivityTest {

    /** An input that may take any of the five sources, still unset, and an output "时间". */
    static final String FREE = "写入[###]便签[###]%null%[###]1[##]1[##]1[##]1[##]1[###]a[##]b[##]c[##]d[##]e"
            + "[###]%null%[##]%null%[##]%null%[##]%null%[##]%null%[###]0[#####]时间[###]output_t";
    /** The same input, taking the output of the step at pos 0. */
    static final String REFER = FREE.replace("%null%[###]0[#####]", "output_t[#]0[#]0[###]5[#####]");
    static final String WRITE_NOTE = FREE.replace("[###]%null%[##]", "[###]0[#]加油[##]").replace("[###]0[#####]", "[###]1[#####]");

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Stores an instruction whose steps (pos 0, 1...) have these codeexplains; returns its id. */
    static String storeIns(final String title, final String... codeexplains) {
        final InsElement ins = new InsElement();
        App.realminstance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                String ids = "";
                for (int k = 0; k < codeexplains.length; k++) {
                    StepElement step = new StepElement();
                    step.setStepid(3);
                    step.setInterfaceid(6);
                    step.setTitle("写入便签" + k);
                    step.setCode("var output_t = 1;/*output*/var n = /*para*/[%%]/*para*/;");
                    step.setCodeexplain(codeexplains[k]);
                    step.setInnerindex(k);
                    realm.copyToRealmOrUpdate(step);
                    ids += (k == 0 ? "" : ",") + step.getId();
                }
                ins.setTitle(title);
                ins.setStepids(ids);
                realm.copyToRealmOrUpdate(ins);
            }
        });
        return ins.getId();
    }

    @Test
    public void opensNewFromAddTileAndStoredFromEditIcon() {
        String id = storeIns("便签", WRITE_NOTE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(500);
        main.findViewById(R.id.addins).performClick();
        EditInsActivity added = start(shadowOf(main).getNextStartedActivity());
        assertEquals("创建新的指令", text(added.getWindow().getDecorView(), R.id.myins));
        assertEquals(0, rows(added).getChildCount());
        assertNotNull(App.getApp().getCurbaseinfo());

        layout((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.editmore).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("id"));
        EditInsActivity stored = start(intent);
        assertEquals(1, rows(stored).getChildCount());
        View row = rows(stored).getChildAt(0);
        assertEquals("写入便签0", text(row, R.id.title));
        assertTrue(text(row, R.id.progress).contains("指定"));
        assertTrue(text(row, R.id.output).contains("时间"));
    }

    @Test
    public void addsStepsFromRecommendedAppLikedCommonAndDetail() {
        EditInsActivity a = open(null, "", 0);
        add(a, "记录时间", 0);
        assertEquals(1, rows(a).getChildCount());

        a.findViewById(R.id.addoper).performClick();
        TestServer.settle(100);
        shown(R.id.slideapp).performClick();
        TestServer.settle(100);
        clickItem(shown(R.id.allapplist), "微信", 0);
        until(() -> "微信".equals(shownText(R.id.choosetitle)));
        clickItem(shown(R.id.allinslist), "发送消息", 0);

        // the popups open at the last pick come back; their close buttons lead back to the first
        a.findViewById(R.id.addoper).performClick();
        TestServer.settle(100);
        assertEquals("微信", shownText(R.id.choosetitle));
        shown(R.id.closedialog).performClick();
        shown(R.id.closedialog).performClick();
        shown(R.id.slidelike).performClick();
        until(() -> shown(R.id.nodatatip).getVisibility() == View.VISIBLE);
        shown(R.id.closedialog).performClick();
        shown(R.id.slidecommon).performClick();
        until(() -> "通用".equals(shownText(R.id.choosetitle)));
        clickItem(shown(R.id.allinslist), "读取时间", R.id.insmore);
        TestServer.settle(100);
        assertEquals("读取时间", shownText(R.id.opername));
        shown(R.id.addinslayout).performClick();

        assertEquals(3, rows(a).getChildCount());
        assertEquals("读取时间", text(rows(a).getChildAt(2), R.id.title));
        assertEquals(3, a.getCursnapitem().stepids.size());
    }

    @Test
    public void likesAndUnlikesAStep() {
        EditInsActivity a = open(null, "", 0);
        add(a, "写入便签", R.id.insmore);
        shown(R.id.likelayout).performClick();
        assertEquals("已收藏", shownText(R.id.liketxt));
        assertNotNull(App.realminstance.where(LikeElement.class).equalTo("stepid", 3).findFirst());
        shown(R.id.closedialog).performClick();

        shown(R.id.slidelike).performClick();
        until(() -> "收藏".equals(shownText(R.id.choosetitle)));
        clickItem(shown(R.id.allinslist), "写入便签", R.id.insmore);
        assertEquals("已收藏", shownText(R.id.liketxt));
        shown(R.id.likelayout).performClick();
        assertEquals("收藏", shownText(R.id.liketxt));
        assertNull(App.realminstance.where(LikeElement.class).equalTo("stepid", 3).findFirst());
    }

    @Test
    public void deletingAStepResetsTheInputsThatReferToIt() {
        EditInsActivity a = open(storeIns("引用", FREE, REFER, REFER), "引用", 1);
        assertEquals(2, a.getCursnapitem().refers.size());
        add(a, "记录时间", 0);

        rows(a).getChildAt(0).findViewById(R.id.delitem).performClick();
        TestServer.settle(600);
        assertEquals(3, rows(a).getChildCount());
        assertEquals(Arrays.asList(1, 2, 3), a.getCursnapitem().insinnerindex);
        assertTrue(a.getCursnapitem().refers.isEmpty());
        for (int k = 0; k < 2; k++) {
            String codeexplain = a.getCursnapitem().codeexplain.get(k);
            assertTrue(codeexplain, codeexplain.contains("[##]%null%[###]0[#####]"));
            assertTrue(progress(rows(a).getChildAt(k)), progress(rows(a).getChildAt(k)).startsWith("写入未设置"));
        }
    }

    @Test
    public void undoAndRedoWalkTheSnapshots() {
        EditInsActivity a = open(null, "", 0);
        add(a, "记录时间", 0);
        add(a, "写入便签", 0);
        rows(a).getChildAt(0).findViewById(R.id.delitem).performClick();
        TestServer.settle(600);
        assertEquals(1, rows(a).getChildCount());

        a.findViewById(R.id.slideundo).performClick();
        assertEquals(2, rows(a).getChildCount());
        assertEquals("记录时间", text(rows(a).getChildAt(0), R.id.title));
        a.findViewById(R.id.slideundo).performClick();
        a.findViewById(R.id.slideundo).performClick();
        TestServer.settle(600);
        assertEquals(0, rows(a).getChildCount());
        assertNull(a.getCursnapitem().prevsnap);
        a.findViewById(R.id.slideredo).performClick();
        assertEquals(1, rows(a).getChildCount());

        // a new edit after an undo drops what redo could have brought back
        add(a, "打开微信首页", 0);
        assertNull(a.getCursnapitem().nextsnap);
        a.findViewById(R.id.slideredo).performClick();
        assertEquals(2, a.getCursnapitem().stepids.size());
        a.findViewById(R.id.slideundo).performClick();
        TestServer.settle(600);
        assertEquals(1, rows(a).getChildCount());
        assertEquals("记录时间", text(rows(a).getChildAt(0), R.id.title));
    }

    @Test
    public void setsEachSourceOfAnInput() {
        EditInsActivity a = open(storeIns("来源", FREE, FREE), "来源", 1);
        tapInput(a, 1);
        closeInputPop(); // nothing typed: the input stays unset
        assertTrue(a.getCursnapitem().codeexplain.get(1).endsWith("[###]0[#####]时间[###]output_t"));
        assertNull(a.getCursnapitem().prevsnap);

        tapInput(a, 1);
        ((TextView) shown(R.id.editinput)).setText("你好");
        closeInputPop();
        assertTrue(a.getCursnapitem().codeexplain.get(1).contains("[###]0[#]你好[##]%null%"));
        assertTrue(progress(rows(a).getChildAt(1)).startsWith("写入指定"));
        assertNotNull(a.getCursnapitem().prevsnap);

        tapInput(a, 1);
        assertEquals("你好", shownText(R.id.editinput));
        shown(R.id.inputnumber).performClick();
        ((TextView) shown(R.id.editinput)).setText("12");
        closeInputPop();

        tapInput(a, 1);
        tab(1);
        closeInputPop();
        assertTrue(progress(rows(a).getChildAt(1)).startsWith("写入用户输入"));

        tapInput(a, 1);
        tab(2);
        RecyclerView menu = (RecyclerView) shown(R.id.menulist);
        layout(menu).getChildAt(0).findViewById(R.id.edititem).performClick();
        ((TextView) layout(menu).getChildAt(0).findViewById(R.id.editinputname)).setText("早");
        ((TextView) menu.getChildAt(0).findViewById(R.id.editinputvalue)).setText("zao");
        menu.getChildAt(1).findViewById(R.id.edititem).performClick();
        ((TextView) layout(menu).getChildAt(1).findViewById(R.id.editinputname)).setText("晚");
        ((TextView) menu.getChildAt(1).findViewById(R.id.editinputvalue)).setText("wan");
        closeInputPop();
        assertTrue(progress(rows(a).getChildAt(1)).startsWith("写入菜单选择"));

        tapInput(a, 1);
        tab(3);
        shown(R.id.curloc).performClick();
        closeInputPop();
        assertTrue(progress(rows(a).getChildAt(1)).startsWith("写入系统"));

        tapInput(a, 1);
        tab(4);
        View step = layout((RecyclerView) shown(R.id.otherstep)).getChildAt(0);
        assertEquals("0-写入便签0-时间", text(step, R.id.othersteptitle));
        step.performClick();
        closeInputPop();
        assertTrue(progress(rows(a).getChildAt(1)).startsWith("写入其他步骤"));
        assertEquals("写入[###]便签[###]%null%[###]1[##]1[##]1[##]1[##]1[###]a[##]b[##]c[##]d[##]e"
                + "[###]1[#]12[##]%null%[##]早[%]zao[#]晚[%]wan[##]1[##]output_t[#]0[#]0[###]5[#####]时间[###]output_t",
                a.getCursnapitem().codeexplain.get(1));
        assertEquals(1, a.getCursnapitem().refers.size());
        assertEquals(0, a.getCursnapitem().refers.get(0).fromstepindex);
    }

    static void tapInput(EditInsActivity a, int row) {
        TextView progress = rows(a).getChildAt(row).findViewById(R.id.progress);
        ((Spanned) progress.getText()).getSpans(0, progress.length(), CustomClickableSpan.class)[0].onClick(progress);
        TestServer.settle(100);
    }

    static void tab(int index) {
        ((NavigationTabStrip) shown(R.id.navbar)).setTabIndex(index);
        TestServer.settle(100);
    }

    static void closeInputPop() {
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing() && d.findViewById(R.id.navbar) != null) {
                d.cancel();
            }
        }
        TestServer.settle(100);
    }

    static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String progress(View row) {
        return text(row, R.id.progress);
    }

    /** Opens the add popup and clicks the recommended step with this title (or childId in its row). */
    static void add(EditInsActivity a, String title, int childId) {
        a.findViewById(R.id.addoper).performClick();
        TestServer.settle(100);
        clickItem(shown(R.id.lastoperlist), title, childId);
    }

    static String shownText(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met");
            }
            TestServer.settle(50);
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (AssertionError | RuntimeException notYet) {
            return false;
        }
    }

    static EditInsActivity open(String id, String title, int mode) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditInsActivity.startme(host, id, title, mode);
        return start(shadowOf(host).getNextStartedActivity());
    }

    static LinearLayout rows(EditInsActivity a) {
        return a.findViewById(R.id.opercontainer);
    }

    /** The view with this id in the newest popup that shows it, or null. */
    static View shownOrNull(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int k = dialogs.size() - 1; k >= 0; k--) {
            View v = dialogs.get(k).findViewById(id);
            if (dialogs.get(k).isShowing() && v != null) {
                return v;
            }
        }
        return null;
    }

    static View shown(int id) {
        View v = shownOrNull(id);
        assertNotNull("no popup shows " + id, v);
        return v;
    }

    /** Clicks the row of the list that shows this text, or the view with childId in that row. */
    static void clickItem(View list, String title, int childId) {
        RecyclerView rv = layout((RecyclerView) list);
        for (int k = 0; k < rv.getChildCount(); k++) {
            View item = rv.getChildAt(k);
            if (text(item, R.id.institle).equals(title)) {
                (childId == 0 ? item : item.findViewById(childId)).performClick();
                TestServer.settle(100);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static EditInsActivity start(Intent intent) {
        EditInsActivity activity = Robolectric.buildActivity(EditInsActivity.class, intent).setup().get();
        TestServer.settle(500);
        return activity;
    }
}
