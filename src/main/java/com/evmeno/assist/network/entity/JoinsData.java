package com.evmeno.assist.network.entity;

import java.util.List;

public class JoinsData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int number;
        private String phone;
        private String avator;
        private int jointime;
        private int jointimemills;

        public int getNumber() {
            return number;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvator() {
            return avator;
        }

        public int getJointime() {
            return jointime;
        }

        public int getJointimemills() {
            return jointimemills;
        }
    }
}
