package com.evmeno.assist.network.entity;

public class RemainInfosData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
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
