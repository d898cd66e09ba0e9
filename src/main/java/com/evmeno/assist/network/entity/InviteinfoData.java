package com.evmeno.assist.network.entity;

import java.util.List;

public class InviteinfoData {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int appid;
        private String invitecode;

        public int getAppid() {
            return appid;
        }

        public String getInvitecode() {
            return invitecode;
        }
    }
}
