package com.evmeno.assist.network.entity;

import java.util.List;

public class MsgData {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String tag;
        private String msg;
        private int createtime;
        private int updatetime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public String getMsg() {
            return msg;
        }

        public int getCreatetime() {
            return createtime;
        }

        public int getUpdatetime() {
            return updatetime;
        }
    }
}
