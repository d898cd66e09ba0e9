package com.evmeno.assist.module.main.editins;

/**
 * One step as the instruction editor holds it before it is saved, with the fields Runbuilder
 * builds the script from.
 */
public class StepData {

    private int stepid;
    private int appid;
    private int interfaceid;
    private int innerindex;
    private int version;
    private String title;
    private String description;
    private String code;
    private String codeexplain;

    public void setStepid(int stepid) {
        this.stepid = stepid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getInterfaceid() {
        return interfaceid;
    }

    public void setInterfaceid(int interfaceid) {
        this.interfaceid = interfaceid;
    }

    public int getInnerindex() {
        return innerindex;
    }

    public void setInnerindex(int innerindex) {
        this.innerindex = innerindex;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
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
}
