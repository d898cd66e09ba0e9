/*
 * Realm-persisted record describing one step. It holds integer identifiers for app, step,
 * interface and version, an ordering index, and text fields for title, description, code and its
 * explanation. The class is a plain getter and setter holder whose only logic is the generated
 * key.
 */
package com.evmeno.assist.ui.works;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

public class StepElement extends RealmObject{

    @PrimaryKey
    private String id;

    /**
     * No range is enforced on any of these ints. A field that is never set keeps the Java default
     * of 0, and that value is what gets stored.
     */
    private int innerindex;
    private int appid;
    private String code;
    private String codeexplain;
    private String title;
    private String description;
    private int stepid;
    private int interfaceid;
    private int version;

    public StepElement() {
        this.id= UUID.randomUUID().toString();
    }

    public int getInnerindex() {
        return innerindex;
    }

    public void setInnerindex(int innerindex) {
        this.innerindex = innerindex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStepid() {
        return stepid;
    }

    public void setStepid(int stepid) {
        this.stepid = stepid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeexplain() {
        return codeexplain;
    }

    public void setCodeexplain(String codeexplain) {
        this.codeexplain = codeexplain;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInterfaceid() {
        return interfaceid;
    }

    public void setInterfaceid(int interfaceid) {
        this.interfaceid = interfaceid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
