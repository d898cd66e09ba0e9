package com.evmeno.assist.network.entity;

import java.util.List;

public class RankInfoData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String baserate;
        private int myrank;
        private int time;
        private List<RankinfosBean> rankinfos;

        public String getBaserate() {
            return baserate;
        }

        public int getMyrank() {
            return myrank;
        }

        public int getTime() {
            return time;
        }

        public List<RankinfosBean> getRankinfos() {
            return rankinfos;
        }

        public static class RankinfosBean {
            private int rank;
            private String mobile;
            private String avatar;
            private int rate1;
            private int money;

            public int getRank() {
                return rank;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getRate1() {
                return rate1;
            }

            public int getMoney() {
                return money;
            }
        }
    }
}
