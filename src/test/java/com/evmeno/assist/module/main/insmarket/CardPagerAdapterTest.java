package com.evmeno.assist.module.main.insmarket;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeno.assist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CardPagerAdapterTest {

    @Test
    public void itemsSitThreeToAPageAndAddReportsTheItemIndex() {
        CardPagerAdapter adapter = new CardPagerAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(1, 2, 3, 4, 5, 6, 7), Collections.nCopies(7, ""),
                Arrays.asList("a", "b", "c", "d", "e", "f", "g"), Collections.nCopies(7, ""));
        assertEquals(3, adapter.getCount());
        final int[] added = {-1};
        adapter.setOnAddInsClickLisener(new CardPagerAdapter.OnAddInsClickLisener() {
            @Override
            public void addIns(int position) {
                added[0] = position;
            }
        });
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View second = (View) adapter.instantiateItem(container, 1);
        assertEquals("f", ((TextView) second.findViewById(R.id.instxt3)).getText().toString());
        second.findViewById(R.id.addimg3).performClick();
        assertEquals(5, added[0]);
        View last = (View) adapter.instantiateItem(container, 2);
        assertEquals("g", ((TextView) last.findViewById(R.id.instxt1)).getText().toString());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.addimg2).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.addimg3).getVisibility());
    }
}
