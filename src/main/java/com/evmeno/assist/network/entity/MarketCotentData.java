package com.evmeno.assist.network.entity;

import java.util.List;

public class MarketCotentData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private int appid;
        private int cateid;
        private int createtime;
        private int exec_times;
        private int type;
        private String description;
        private int reward;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getAppid() {
            return appid;
        }

        public int getCateid() {
            return cateid;
        }

        public int getCreatetime() {
            return createtime;
        }

        public int getExec_times() {
            return exec_times;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public int getReward() {
            return reward;
        }
    }
}
