package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The public code of one app, put before every step of that app when a script is built.
 * id is the server's id.
 */
public class PubliccodeElement extends RealmObject{

    @PrimaryKey
    private int id;

    private int appid;
    private String title;
    private String code;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
