package com.evmeno.assist.network.entity;

import java.util.List;

public class BaseInfoData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BasedataBean> basedata;
        private List<AppdataBean> appdata;
        private List<CatedataBean> catedata;

        public List<BasedataBean> getBasedata() {
            return basedata;
        }

        public List<AppdataBean> getAppdata() {
            return appdata;
        }

        public List<CatedataBean> getCatedata() {
            return catedata;
        }

        public static class BasedataBean {
            private String version;
            private String updateurl;
            private String notices;
            private String qrcode;
            private String kefu;
            private String abusers;
            private String inviteappids;
            private int openonlineamount;

            public String getVersion() {
                return version;
            }

            public String getUpdateurl() {
                return updateurl;
            }

            public String getNotices() {
                return notices;
            }

            public String getQrcode() {
                return qrcode;
            }

            public String getKefu() {
                return kefu;
            }

            public String getAbusers() {
                return abusers;
            }

            public String getInviteappids() {
                return inviteappids;
            }

            public int getOpenonlineamount() {
                return openonlineamount;
            }
        }

        public static class AppdataBean {
            private int id;
            private String name;
            private String imgurl;
            private String pkgname;
            private String installurl;
            private int powerreward;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getPkgname() {
                return pkgname;
            }

            public String getInstallurl() {
                return installurl;
            }

            public int getPowerreward() {
                return powerreward;
            }
        }

        public static class CatedataBean {
            private int id;
            private String name;
            private String imgurl;
            private int weigh;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImgurl() {
                return imgurl;
            }

            public int getWeigh() {
                return weigh;
            }
        }
    }
}
