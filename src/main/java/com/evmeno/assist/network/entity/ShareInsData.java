package com.evmeno.assist.network.entity;

import java.util.List;

public class ShareInsData {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String sendaccount;
        private String institle;
        private List<InsDataBean> insdata;
        private List<Integer> innerindex;
        private List<String> codeexplain;

        public int getId() {
            return id;
        }

        public String getSendaccount() {
            return sendaccount;
        }

        public String getInstitle() {
            return institle;
        }

        public List<InsDataBean> getInsdata() {
            return insdata;
        }

        public List<Integer> getInnerindex() {
            return innerindex;
        }

        public List<String> getCodeexplain() {
            return codeexplain;
        }

        public static class InsDataBean {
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
