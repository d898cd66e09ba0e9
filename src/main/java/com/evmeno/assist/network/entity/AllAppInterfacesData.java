package com.evmeno.assist.network.entity;

import java.util.List;

public class AllAppInterfacesData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int appid;
        private String title;
        private String recode;
        private String quitcode;
        private String parentids;
        private String entercodes;
        private int version;

        public int getId() {
            return id;
        }

        public int getAppid() {
            return appid;
        }

        public String getTitle() {
            return title;
        }

        public String getRecode() {
            return recode;
        }

        public String getQuitcode() {
            return quitcode;
        }

        public String getParentids() {
            return parentids;
        }

        public String getEntercodes() {
            return entercodes;
        }

        public int getVersion() {
            return version;
        }
    }
}
