package com.evmeno.assist.network.entity.user;

public class AuUser {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private int expires_in;
        private UserinfoBean userinfo;

        public String getToken() {
            return token;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class UserinfoBean {
            private int id;
            private String mobile;
            private String salt;
            private String avatar;
            private String openid;
            private int level;
            private int experience;
            private int jewel;
            private int rewardcur;
            private int vipexpire;
            private int duration;
            private int agent;
            private String preconditions;

            public int getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSalt() {
                return salt;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getOpenid() {
                return openid;
            }

            public int getLevel() {
                return level;
            }

            public int getExperience() {
                return experience;
            }

            public int getJewel() {
                return jewel;
            }

            public int getRewardcur() {
                return rewardcur;
            }

            public int getVipexpire() {
                return vipexpire;
            }

            public int getDuration() {
                return duration;
            }

            public int getAgent() {
                return agent;
            }

            public String getPreconditions() {
                return preconditions;
            }
        }
    }
}
