package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * One instruction on the home grid: its steps are the StepElements whose ids stepids joins
 * with commas, in order. insid is the market id (0 for an instruction made here), pos the place
 * on the grid and inpannel 1 when it is listed in the floating panel.
 */
public class InsElement extends RealmObject{

    @PrimaryKey
    private String id;

    private int insid;
    private String title;
    private String description;
    private String appurl;
    private int appid;
    private String stepids;
    private int pos;
    private int inpannel;

    public InsElement() {
        this.id= UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public int getInsid() {
        return insid;
    }

    public void setInsid(int insid) {
        this.insid = insid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getStepids() {
        return stepids;
    }

    public void setStepids(String stepids) {
        this.stepids = stepids;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getInpannel() {
        return inpannel;
    }

    public void setInpannel(int inpannel) {
        this.inpannel = inpannel;
    }
}
