package com.evmeno.assist.module.main.market;

/**
 * The task rows of the market and favourite lists.
 */
public class MarketTaskBean {

    /**
     * One task as a row shows it: its app and category by name and image, createtime in seconds,
     * hot as its run count, and isfavorite 1 when the user keeps it among the favourites.
     */
    public static class TaskBean {
        private int id;
        private String name;
        private int appid;
        private int cateid;
        private String appimgurl;
        private String catename;
        private long createtime;
        private int hot;
        private int isfavorite;
        private String appname;
        private int type;
        private String des;
        private int reward;

        public TaskBean(int id, String name, int appid, int cateid, String appimgurl, String catename,
                        long createtime, int hot, int isfavorite, String appname, int type, String des,
                        int reward) {
            this.id = id;
            this.name = name;
            this.appid = appid;
            this.cateid = cateid;
            this.appimgurl = appimgurl;
            this.catename = catename;
            this.createtime = createtime;
            this.hot = hot;
            this.isfavorite = isfavorite;
            this.appname = appname;
            this.type = type;
            this.des = des;
            this.reward = reward;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getAppid() {
            return appid;
        }

        public int getCateid() {
            return cateid;
        }

        public String getAppimgurl() {
            return appimgurl;
        }

        public String getCatename() {
            return catename;
        }

        public long getCreatetime() {
            return createtime;
        }

        public int getHot() {
            return hot;
        }

        public int getIsfavorite() {
            return isfavorite;
        }

        public void setIsfavorite(int isfavorite) {
            this.isfavorite = isfavorite;
        }

        public String getAppname() {
            return appname;
        }

        public int getType() {
            return type;
        }

        public String getDes() {
            return des;
        }

        public int getReward() {
            return reward;
        }
    }
}
