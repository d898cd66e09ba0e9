package com.evmeno.assist.module.main.detailtask.timepicker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    private static TimeRange range() {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.MARCH, 10, 15, 42, 7);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.MARCH, 12, 9, 5, 30);
        TimeRange range = new TimeRange();
        range.setStart_time(start.getTime());
        range.setEnd_time(end.getTime());
        return range;
    }

    private static String span(List<String> items) {
        return items.get(0) + ".." + items.get(items.size() - 1);
    }

    @Test
    public void theFirstDayStartsAtTheStartAndTheLastDayStopsAtTheEnd() {
        TimeRange range = range();
        List<String> days = Common.buildDays(range);
        assertEquals(Arrays.asList("2024-03-10", "2024-03-11", "2024-03-12"), days);
        assertEquals("15点..23点", span(Common.buildHourListStart(range)));
        assertEquals("42分..59分", span(Common.buildMinuteListStart(range)));
        assertEquals("07秒..59秒", span(Common.buildSecondListStart(range)));

        WheelView day = new WheelView(RuntimeEnvironment.getApplication());
        WheelView hour = new WheelView(RuntimeEnvironment.getApplication());
        day.setItems(days, 1);
        assertEquals("00点..23点", span(Common.buildHoursByDay(day, range)));
        day.setItems(days, 2);
        assertEquals("00点..09点", span(Common.buildHoursByDay(day, range)));
        hour.setItems(Common.buildHoursByDay(day, range), 9);
        assertEquals("00分..05分", span(Common.buildMinutesByDayHour(day, hour, range)));
        hour.setItems(Common.buildHoursByDay(day, range), 8);
        assertEquals("00分..59分", span(Common.buildMinutesByDayHour(day, hour, range)));
    }
}
