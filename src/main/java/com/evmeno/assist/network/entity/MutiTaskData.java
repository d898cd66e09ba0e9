package com.evmeno.assist.network.entity;

import java.util.List;

public class MutiTaskData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private int execspent;
        private int reward;
        private int isvip;
        private String appids;

        public String getTitle() {
            return title;
        }

        public int getExecspent() {
            return execspent;
        }

        public int getReward() {
            return reward;
        }

        public int getIsvip() {
            return isvip;
        }

        public String getAppids() {
            return appids;
        }
    }
}
