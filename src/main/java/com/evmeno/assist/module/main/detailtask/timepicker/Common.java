package com.evmeno.assist.module.main.detailtask.timepicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the items of the date, hour, minute and second wheels for a TimeRange. Days read
 * "yyyy-MM-dd", hours "08点", minutes "05分", seconds "09秒", so that the pickers can parse
 * "yyyy-MM-dd HH点:mm分:ss秒". Only times within the range are offered: on its first day the
 * hours start at its start hour, in that hour the minutes at its start minute, and so on; on its
 * last day they stop at its end.
 */
public class Common {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static List<String> buildDays(TimeRange timeRange) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        List<String> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(timeRange.getStart_time());
        String last = format.format(timeRange.getEnd_time());
        while (true) {
            String item = format.format(day.getTime());
            days.add(item);
            if (item.equals(last) || day.getTime().after(timeRange.getEnd_time())) {
                break;
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return days;
    }

    public static List<String> buildHourListStart(TimeRange timeRange) {
        return buildHours(day(timeRange.getStart_time().getTime()), timeRange);
    }

    public static List<String> buildMinuteListStart(TimeRange timeRange) {
        Calendar start = calendar(timeRange.getStart_time().getTime());
        return buildMinutes(day(start.getTimeInMillis()), start.get(Calendar.HOUR_OF_DAY), timeRange);
    }

    public static List<String> buildSecondListStart(TimeRange timeRange) {
        Calendar start = calendar(timeRange.getStart_time().getTime());
        Calendar end = calendar(timeRange.getEnd_time().getTime());
        int from = start.get(Calendar.SECOND);
        int to = 59;
        if (sameMinute(start, end)) {
            to = end.get(Calendar.SECOND);
        }
        return numbers(from, to, "秒");
    }

    /**
     * Hours for the day selected on wheeldate.
     */
    public static List<String> buildHoursByDay(WheelView wheeldate, TimeRange timeRange) {
        return buildHours(wheeldate.getSelectedItem(), timeRange);
    }

    /**
     * Minutes for the day selected on wheeldate and the hour selected on wheelhour.
     */
    public static List<String> buildMinutesByDayHour(WheelView wheeldate, WheelView wheelhour, TimeRange timeRange) {
        return buildMinutes(wheeldate.getSelectedItem(), parseNumber(wheelhour.getSelectedItem()), timeRange);
    }

    private static List<String> buildHours(String day, TimeRange timeRange) {
        Calendar start = calendar(timeRange.getStart_time().getTime());
        Calendar end = calendar(timeRange.getEnd_time().getTime());
        int from = 0;
        int to = 23;
        if (day != null && day.equals(day(start.getTimeInMillis()))) {
            from = start.get(Calendar.HOUR_OF_DAY);
        }
        if (day != null && day.equals(day(end.getTimeInMillis()))) {
            to = end.get(Calendar.HOUR_OF_DAY);
        }
        return numbers(from, to, "点");
    }

    private static List<String> buildMinutes(String day, int hour, TimeRange timeRange) {
        Calendar start = calendar(timeRange.getStart_time().getTime());
        Calendar end = calendar(timeRange.getEnd_time().getTime());
        int from = 0;
        int to = 59;
        if (day != null && day.equals(day(start.getTimeInMillis())) && hour == start.get(Calendar.HOUR_OF_DAY)) {
            from = start.get(Calendar.MINUTE);
        }
        if (day != null && day.equals(day(end.getTimeInMillis())) && hour == end.get(Calendar.HOUR_OF_DAY)) {
            to = end.get(Calendar.MINUTE);
        }
        return numbers(from, to, "分");
    }

    private static boolean sameMinute(Calendar a, Calendar b) {
        return day(a.getTimeInMillis()).equals(day(b.getTimeInMillis()))
                && a.get(Calendar.HOUR_OF_DAY) == b.get(Calendar.HOUR_OF_DAY)
                && a.get(Calendar.MINUTE) == b.get(Calendar.MINUTE);
    }

    private static List<String> numbers(int from, int to, String suffix) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, "%02d%s", i, suffix));
        }
        return list;
    }

    /**
     * "08点" gives 8; a missing or unreadable item gives -1.
     */
    private static int parseNumber(String item) {
        if (item == null) {
            return -1;
        }
        try {
            return Integer.parseInt(item.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String day(long millis) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(millis);
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }
}
