package com.evmeno.assist.module.log;

import java.util.List;

/**
 * One group of the run log (a LogElement of type 0) with its entries (type 1, whose parentid is
 * its id). Times are in seconds since the epoch; a state of 1 means the run succeeded.
 */
public class LogItemData {

    private String id;
    private int type;
    private String parentid;
    private int starttime;
    private String title;
    private String appname;
    private int state;
    private List<InnerData> innerData;

    public LogItemData(String id, int type, String parentid, int starttime, String title, String appname,
                       int state, List<InnerData> innerData) {
        this.id = id;
        this.type = type;
        this.parentid = parentid;
        this.starttime = starttime;
        this.title = title;
        this.appname = appname;
        this.state = state;
        this.innerData = innerData;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public int getStarttime() {
        return starttime;
    }

    public List<InnerData> getInnerData() {
        return innerData;
    }

    /**
     * One entry of a group.
     */
    public static class InnerData {
        private String id;
        private int type;
        private String parentid;
        private int starttime;
        private String title;
        private String appname;
        private int state;

        public InnerData(String id, int type, String parentid, int starttime, String title, String appname, int state) {
            this.id = id;
            this.type = type;
            this.parentid = parentid;
            this.starttime = starttime;
            this.title = title;
            this.appname = appname;
            this.state = state;
        }

        public int getStarttime() {
            return starttime;
        }

        public String getTitle() {
            return title;
        }

        public String getAppname() {
            return appname;
        }
    }
}
