package com.evmeno.assist.network.entity;

public class AvaDeviceData {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int num;
        private int activenum;

        public int getNum() {
            return num;
        }

        public int getActivenum() {
            return activenum;
        }
    }
}
