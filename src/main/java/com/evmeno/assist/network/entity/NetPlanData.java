package com.evmeno.assist.network.entity;

import java.util.List;

public class NetPlanData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String appname;
        private String appurl;
        private int cateid;
        private String catename;
        private int amount;
        private int progress;
        private int fail;
        private int getted;
        private int starttime;
        private int addtime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAppname() {
            return appname;
        }

        public String getAppurl() {
            return appurl;
        }

        public int getCateid() {
            return cateid;
        }

        public String getCatename() {
            return catename;
        }

        public int getAmount() {
            return amount;
        }

        public int getProgress() {
            return progress;
        }

        public int getFail() {
            return fail;
        }

        public int getGetted() {
            return getted;
        }

        public int getStarttime() {
            return starttime;
        }

        public int getAddtime() {
            return addtime;
        }
    }
}
