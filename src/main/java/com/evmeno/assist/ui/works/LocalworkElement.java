package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * A task planned on this device: exectime is when it runs (seconds), state 0 waiting, 1 done
 * and 2 cancelled.
 */
public class LocalworkElement extends RealmObject{

    @PrimaryKey
    private String id;

    private String title;
    private String appname;
    private String appimgurl;
    private String catename;
    private int cateid;
    private String code;
    private int exectime;
    private int state;

    public LocalworkElement() {
        this.id= UUID.randomUUID().toString();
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

    public int getCateid() {
        return cateid;
    }

    public String getCode() {
        return code;
    }

    public int getExectime() {
        return exectime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
