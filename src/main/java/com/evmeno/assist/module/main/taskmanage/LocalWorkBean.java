package com.evmeno.assist.module.main.taskmanage;

/**
 * A copy of one stored local work (LocalworkElement) for the local work list: exectime is in
 * seconds, state 0 waiting, 1 done, 2 cancelled.
 */
public class LocalWorkBean {
    private String id;
    private String title;
    private String appname;
    private String appimgurl;
    private String catename;
    private int exectime;
    private int state;
    private String code;
    private int cateid;

    public LocalWorkBean(String id, String title, String appname, String appimgurl, String catename, int exectime, int state, String code, int cateid) {
        this.id = id;
        this.title = title;
        this.appname = appname;
        this.appimgurl = appimgurl;
        this.catename = catename;
        this.exectime = exectime;
        this.state = state;
        this.code = code;
        this.cateid = cateid;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAppname() {
        return appname;
    }

    public String getAppimgurl() {
        return appimgurl;
    }

    public String getCatename() {
        return catename;
    }

    public int getExectime() {
        return exectime;
    }

    public int getState() {
        return state;
    }

    public int getCateid() {
        return cateid;
    }
}
