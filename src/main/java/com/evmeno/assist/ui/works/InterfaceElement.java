package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One interface (screen) of an app. Its recode is put before every step that works on it when
 * a script is built. id is the server's id.
 */
public class InterfaceElement extends RealmObject{

    @PrimaryKey
    private int id;

    private int appid;
    private String title;
    private String recode;
    private String quitcode;
    private String parentids;
    private String entercodes;
    private int version;

    public void setId(int id) {
        this.id = id;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public void setQuitcode(String quitcode) {
        this.quitcode = quitcode;
    }

    public void setParentids(String parentids) {
        this.parentids = parentids;
    }

    public void setEntercodes(String entercodes) {
        this.entercodes = entercodes;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
