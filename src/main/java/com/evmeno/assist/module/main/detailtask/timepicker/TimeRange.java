package com.evmeno.assist.module.main.detailtask.timepicker;

import java.util.Date;

/**
 * The span a time can be picked in, from start_time to end_time, both included.
 */
public class TimeRange {
    private Date start_time;
    private Date end_time;

    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }
}
