package com.evmeno.assist.network.entity;

import java.util.List;

public class LocalPlanData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int taskid;
        private String title;
        private String appname;
        private int cateid;
        private String appurl;
        private String catename;
        private int alltimes;
        private int starttime;
        private int interval;
        private int exectimes;
        private int state;
        private int intervalmuti;

        public int getId() {
            return id;
        }

        public int getTaskid() {
            return taskid;
        }

        public String getTitle() {
            return title;
        }

        public String getAppname() {
            return appname;
        }

        public int getCateid() {
            return cateid;
        }

        public String getAppurl() {
            return appurl;
        }

        public String getCatename() {
            return catename;
        }

        public int getAlltimes() {
            return alltimes;
        }

        public int getStarttime() {
            return starttime;
        }

        public int getInterval() {
            return interval;
        }

        public int getExectimes() {
            return exectimes;
        }

        public int getState() {
            return state;
        }

        public int getIntervalmuti() {
            return intervalmuti;
        }
    }
}
