package com.evmeno.assist.module.main.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.TestServer;
import com.evmeno.assist.net.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        App.getApp().setCurbaseinfo(RetrofitClient.getInstance().api().grabbasecontents("").blockingFirst());
    }

    private RankActivity open(String mobile) {
        TestServer.login(mobile);
        RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
        TestServer.settle(1500);
        return activity;
    }

    private static String text(RankActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void agentsSeeTheirSalesChartAndTheRanking() {
        RankActivity activity = open("13800000001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saleslayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.joinplanlayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rewardrate).getVisibility());
        assertEquals("我的排名:2", text(activity, R.id.myrank));
        assertEquals(4, ((RankAdapter) ((RecyclerView) activity.findViewById(R.id.ranklist)).getAdapter()).getData().size());

        // the seven days before today, as two lines (sales and earnings) of seven points
        View chart = activity.findViewById(R.id.linechartlayout);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        String drawn = shadowOf(canvas).getDescription();
        assertEquals(drawn, 2, drawn.split("MOVE_TO").length - 1);
        assertEquals(drawn, 12, drawn.split("LINE_TO").length - 1);
    }

    @Test
    public void othersSeeTheJoinPlanEntryAndTheRewardRates() {
        RankActivity activity = open("13700000006");
        assertEquals(View.GONE, activity.findViewById(R.id.saleslayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rewardrate).getVisibility());
        assertEquals("30%", text(activity, R.id.rate1_1));
        assertEquals("15%", text(activity, R.id.rate2_1));
        assertEquals("10%", text(activity, R.id.rate1_5));
        assertEquals("5%", text(activity, R.id.rate2_5));
        assertEquals("我的排名:没有数据", text(activity, R.id.myrank));

        activity.findViewById(R.id.joinplanbtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.saveqrcode) != null);
    }
}
