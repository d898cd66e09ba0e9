package com.evmeno.assist.network.entity;

public class LuckUserInfoData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String avatar;
        private int luckynumber;

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLuckynumber() {
            return luckynumber;
        }
    }
}
