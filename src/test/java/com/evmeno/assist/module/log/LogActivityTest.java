package com.evmeno.assist.module.log;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.ScreenText;
import com.evmeno.assist.ui.works.LogElement;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    private static void log(String id, int type, String parentid, int starttime) {
        final LogElement e = new Gson().fromJson("{id:'" + id + "',type:" + type + ",parentid:'" + parentid
                + "',starttime:" + starttime + ",title:'" + id + "',appname:'微信',state:1}", LogElement.class);
        App.realminstance.beginTransaction();
        App.realminstance.copyToRealmOrUpdate(e);
        App.realminstance.commitTransaction();
    }

    @Test
    public void showsGroupsWithChildrenPagesAndClears() {
        for (int k = 1; k <= 12; k++) {
            log("g" + k, 0, "", 1000 * k);
        }
        log("c2", 1, "g12", 12002);
        log("c1", 1, "g12", 12001);
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandlist);
        LogViewAdapter adapter = (LogViewAdapter) list.getExpandableListAdapter();
        assertEquals(10, adapter.getGroupCount());
        assertEquals("g12", ((LogItemData) adapter.getGroup(0)).getTitle());
        assertEquals("c1", ((LogItemData.InnerData) adapter.getChild(0, 0)).getTitle());
        assertEquals(2, adapter.getChildrenCount(0));

        activity.findViewById(R.id.goup).performClick();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("g2", ((LogItemData) adapter.getGroup(0)).getTitle());
        activity.findViewById(R.id.godown).performClick();
        assertEquals(10, adapter.getGroupCount());

        activity.findViewById(R.id.clearall).performClick();
        ScreenText.clickInDialog("确定");
        assertEquals(0, adapter.getGroupCount());
        assertEquals(0, App.realminstance.where(LogElement.class).findAll().size());
    }

    @Test
    public void olderPageAfterASingleNewerGroupStartsBelowIt() {
        for (int k = 1; k <= 12; k++) {
            log("g" + k, 0, "", 1000 * k);
        }
        LogActivity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandlist);
        LogViewAdapter adapter = (LogViewAdapter) list.getExpandableListAdapter();
        log("g13", 0, "", 13000);
        activity.findViewById(R.id.godown).performClick();
        assertEquals(1, adapter.getGroupCount());
        activity.findViewById(R.id.goup).performClick();
        assertEquals("g12", ((LogItemData) adapter.getGroup(0)).getTitle());
    }
}
