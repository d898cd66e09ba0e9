package com.evmeno.assist.network.entity;

import java.util.List;

public class ActivityData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int seq;
        private String title;
        private int price;
        private int allamount;
        private int leftamount;
        private int luckynumber;
        private int isfinish;
        private int createtime;
        private String imgs;
        private int luckyuserid;

        public int getId() {
            return id;
        }

        public int getSeq() {
            return seq;
        }

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public int getAllamount() {
            return allamount;
        }

        public int getLeftamount() {
            return leftamount;
        }

        public int getLuckynumber() {
            return luckynumber;
        }

        public int getIsfinish() {
            return isfinish;
        }

        public int getCreatetime() {
            return createtime;
        }

        public String getImgs() {
            return imgs;
        }

        public int getLuckyuserid() {
            return luckyuserid;
        }
    }
}
