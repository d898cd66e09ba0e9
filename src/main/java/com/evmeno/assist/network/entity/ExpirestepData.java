package com.evmeno.assist.network.entity;

import java.util.List;

public class ExpirestepData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String expireids;
        private List<ExpireinfosBean> expireinfos;

        public String getExpireids() {
            return expireids;
        }

        public List<ExpireinfosBean> getExpireinfos() {
            return expireinfos;
        }

        public static class ExpireinfosBean {
            private int id;
            private int appid;
            private int interfaceid;
            private String title;
            private String description;
            private String code;
            private int version;

            public int getId() {
                return id;
            }

            public int getAppid() {
                return appid;
            }

            public int getInterfaceid() {
                return interfaceid;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getCode() {
                return code;
            }

            public int getVersion() {
                return version;
            }
        }
    }
}
