package com.evmeno.assist.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void startsWithBottomBarAndTabsSwitch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.settle(500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottombar).getVisibility());
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());

        activity.findViewById(R.id.tab_mine).performClick();
        TestServer.settle(300);
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());

        activity.gotoInsCenter();
        assertTrue(activity.getInsCenterView().isSelected());
    }
}
