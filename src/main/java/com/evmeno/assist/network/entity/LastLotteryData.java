package com.evmeno.assist.network.entity;

import java.util.List;

public class LastLotteryData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private int price;
        private String mobile;
        private String avatar;

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
