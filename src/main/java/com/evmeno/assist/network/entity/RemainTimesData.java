package com.evmeno.assist.network.entity;

public class RemainTimesData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int remain;

        public int getRemain() {
            return remain;
        }
    }
}
