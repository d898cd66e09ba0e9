package com.evmeno.assist.ui.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.external.Runbuilder;
import com.evmeno.assist.module.main.InsGridAdapter;
import com.evmeno.assist.module.main.MainFragment;
import com.evmeno.assist.module.main.MainManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An instruction from the server, stored by the home screen, found again by its list and by Runbuilder. */
@RunWith(RobolectricTestRunner.class)
public class StoredInstructionTest {

    @Test
    public void storedInstructionIsListedAtHomeAndBuiltFromItsSteps() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            home = f instanceof MainFragment ? (MainFragment) f : home;
        }
        home.successgraboneins(new MainManager().graboneins(4).blockingFirst());
        home.successgraboneins(new MainManager().graboneins(6).blockingFirst());

        InsGridAdapter grid = (InsGridAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals("记一条便签", grid.getData().get(0).title);
        assertEquals("记录并读取时间", grid.getData().get(1).title);
        InsElement saved = App.realminstance.where(InsElement.class).equalTo("insid", 4).findFirst();
        assertEquals(1, App.realminstance.where(InsElement.class).equalTo("id", grid.getData().get(1).id).findFirst().getPos());

        Runbuilder builder = new Runbuilder(activity);
        builder.setDataAndBuildCode(saved.getId());
        // steps 1, 3, 2: one part each (step 3 with its text value filled in), and the empty tail
        assertEquals(3, builder.getMaxCodeIndex());
        assertTrue(builder.getPartCodes().get(0).contains("files.write('assist/time.txt', now);"));
        assertTrue(builder.getPartCodes().get(1).contains("var note = '今天也要加油';"));
        assertNotNull(App.realminstance.where(InsExecRecord.class).equalTo("insid", 4).findFirst());
    }
}
