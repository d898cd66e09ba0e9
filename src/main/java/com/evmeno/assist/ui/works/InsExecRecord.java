package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * One run of an instruction: when (seconds), which instruction and steps, and its app.
 */
public class InsExecRecord extends RealmObject{

    @PrimaryKey
    private String id;

    private int exectime;
    private int insid;
    private String insname;
    private String stepids;
    private String appname;

    public InsExecRecord() {
        this.id= UUID.randomUUID().toString();
    }

    public void setExectime(int exectime) {
        this.exectime = exectime;
    }

    public void setInsid(int insid) {
        this.insid = insid;
    }

    public void setInsname(String insname) {
        this.insname = insname;
    }

    public void setStepids(String stepids) {
        this.stepids = stepids;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}
