package com.evmeno.assist.module.main.customlize;

import java.util.List;

/**
 * One step of a task that the user can customise: its title, the spans of its text (some of them
 * editable) and the id of the task row it came from (0 when it has none).
 */
public class CustomlizeItem {
    private String title;
    private List<SpanItem> contents;
    private int isseted;
    private int taskid;

    public CustomlizeItem(String title, List<SpanItem> contents, int isseted, int taskid) {
        this.title = title;
        this.contents = contents;
        this.isseted = isseted;
        this.taskid = taskid;
    }

    public String getTitle() {
        return title;
    }

    public List<SpanItem> getContents() {
        return contents;
    }

    public int getTaskid() {
        return taskid;
    }
}
