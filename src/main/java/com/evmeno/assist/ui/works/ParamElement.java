package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * A value given to one input (innerindex) of one step of one instruction. exectimes is the
 * last time it was used, in seconds, and execcounter how often.
 */
public class ParamElement extends RealmObject{

    @PrimaryKey
    private String id;

    private String insid;
    private String stepid;
    private int innerindex;
    private String name;
    private String content;
    private int exectimes;
    private int execcounter;
    private int netinsid;

    public ParamElement() {
        this.id= UUID.randomUUID().toString();
    }

    public void setInsid(String insid) {
        this.insid = insid;
    }

    public void setStepid(String stepid) {
        this.stepid = stepid;
    }

    public void setInnerindex(int innerindex) {
        this.innerindex = innerindex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExectimes(int exectimes) {
        this.exectimes = exectimes;
    }

    public int getExeccounter() {
        return execcounter;
    }

    public void setExeccounter(int execcounter) {
        this.execcounter = execcounter;
    }

    public void setNetinsid(int netinsid) {
        this.netinsid = netinsid;
    }
}
