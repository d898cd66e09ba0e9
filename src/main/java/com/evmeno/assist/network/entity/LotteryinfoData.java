package com.evmeno.assist.network.entity;

import java.util.List;

public class LotteryinfoData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int seq;
        private String title;
        private int price;
        private String imgs;

        public int getSeq() {
            return seq;
        }

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public String getImgs() {
            return imgs;
        }
    }
}
