package com.evmeno.assist.network.entity;

import java.util.List;

public class InsData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int appid;
        private String title;
        private String description;

        public int getId() {
            return id;
        }

        public int getAppid() {
            return appid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
