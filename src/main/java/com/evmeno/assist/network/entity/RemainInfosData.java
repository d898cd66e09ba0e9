package com.evmeno.assist.network.entity;

public class RemainInfosData {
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
        private int remaintimes;
        private int remainamount;

        public int getRemaintimes() {
            return remaintimes;
        }

        public int getRemainamount() {
            return remainamount;
        }
    }
}
