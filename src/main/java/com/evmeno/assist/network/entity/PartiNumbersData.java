package com.evmeno.assist.network.entity;

public class PartiNumbersData {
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
        private String allnumbers;

        public String getAllnumbers() {
            return allnumbers;
        }
    }
}
