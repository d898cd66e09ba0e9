package com.evmeno.assist.network.entity;

import java.util.List;

public class SubjectData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String description;
        private List<SubitemsBean> subitems;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public List<SubitemsBean> getSubitems() {
            return subitems;
        }

        public static class SubitemsBean {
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
}
