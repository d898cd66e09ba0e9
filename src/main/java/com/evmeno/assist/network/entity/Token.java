package com.evmeno.assist.network.entity;

public class Token {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private int expires_in;

        public String getToken() {
            return token;
        }

        public int getExpires_in() {
            return expires_in;
        }
    }
}
