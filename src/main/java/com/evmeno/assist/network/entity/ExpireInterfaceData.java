package com.evmeno.assist.network.entity;

import java.util.List;

public class ExpireInterfaceData {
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
}
