package com.evmeno.assist.network.entity;

public class SingleWorkData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int taskid;
        private String name;
        private String content;
        private String imgurl;
        private int isfa;
        private int appid;
        private String appname;
        private String catename;
        private int cateid;
        private int type;
        private int reward;

        public int getTaskid() {
            return taskid;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getIsfa() {
            return isfa;
        }

        public int getAppid() {
            return appid;
        }

        public String getAppname() {
            return appname;
        }

        public String getCatename() {
            return catename;
        }

        public int getCateid() {
            return cateid;
        }

        public int getType() {
            return type;
        }

        public int getReward() {
            return reward;
        }
    }
}
