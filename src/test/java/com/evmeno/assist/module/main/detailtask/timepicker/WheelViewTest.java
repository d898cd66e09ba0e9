package com.evmeno.assist.module.main.detailtask.timepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The date-time picker of NetTaskFragment and RepeatTaskFragment: wheels filled from a TimeRange. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void draggingToNextDayOffersWholeDayAndKeepsPickedTime() throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 15);
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.SECOND, 20);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, 90);
        final TimeRange range = new TimeRange();
        range.setStart_time(start.getTime());
        range.setEnd_time(end.getTime());

        final WheelView days = new WheelView(RuntimeEnvironment.getApplication());
        final WheelView hours = new WheelView(RuntimeEnvironment.getApplication());
        final WheelView minutes = new WheelView(RuntimeEnvironment.getApplication());
        WheelView seconds = new WheelView(RuntimeEnvironment.getApplication());
        days.setItems(Common.buildDays(range), 0);
        hours.setItems(Common.buildHourListStart(range), 0);
        minutes.setItems(Common.buildMinuteListStart(range), 0);
        seconds.setItems(Common.buildSecondListStart(range), 0);
        assertEquals(91, days.items.size());
        assertEquals("15点", hours.getSelectedItem());
        assertEquals(9, hours.items.size());
        assertEquals("30分", minutes.getSelectedItem());
        // as the fragments do: a new day rebuilds the hours and minutes, keeping the picked ones
        days.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                List<String> hourlist = Common.buildHoursByDay(days, range);
                hours.setItems(hourlist, hourlist.indexOf(hours.getSelectedItem()));
                List<String> minlist = Common.buildMinutesByDayHour(days, hours, range);
                minutes.setItems(minlist, minlist.indexOf(minutes.getSelectedItem()));
            }
        });

        days.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 300, 350);
        drag(days, 200, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, days.getSelectedPosition());
        assertEquals(24, hours.items.size());
        assertEquals("15点", hours.getSelectedItem());
        assertEquals(60, minutes.items.size());
        assertEquals("30分", minutes.getSelectedItem());
        // the text that the fragments' OK button parses
        String picked = days.getSelectedItem() + " " + hours.getSelectedItem() + ":" + minutes.getSelectedItem() + ":" + seconds.getSelectedItem();
        Calendar expected = (Calendar) start.clone();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTime(), new SimpleDateFormat("yyyy-MM-dd HH点:mm分:ss秒").parse(picked));
    }

    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 150, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 150, toY, 0));
    }
}
