package com.evmeno.assist.network.entity;

import java.util.List;

public class AllPubliccodeData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int appid;
        private String title;
        private String code;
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

        public String getCode() {
            return code;
        }

        public int getVersion() {
            return version;
        }
    }
}
