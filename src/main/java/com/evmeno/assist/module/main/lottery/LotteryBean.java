/*
 * Data holder for a list of lottery rounds. Each LotteryInfoBean carries one round's id, sequence
 * number, title, price, total and remaining amounts, winning number, finished flag, start time,
 * comma-separated image addresses and winner id. LotteryAdapter reads these values to render a
 * row. Fields are set through the all-argument constructor or the setters without any validation,
 * so rules such as leftamount not exceeding allamount are not enforced here.
 */
package com.evmeno.assist.module.main.lottery;

import java.util.List;

public class LotteryBean {

    /**
     * Stays null until setList is called.
     */
    private List<LotteryInfoBean> list;

    public List<LotteryInfoBean> getList() {
        return list;
    }

    public void setList(List<LotteryInfoBean> list) {
        this.list = list;
    }


    /**
     * LotteryAdapter divides by allamount and splits imgs, so a row with allamount 0 or null imgs
     * cannot be bound.
     */
    public static class LotteryInfoBean {

        /**
         * 抽奖活动ID
         */
        private int id;
        /**
        * 抽奖活动期数
         */
        private int seq;
        /**
         * 活动名称
         *
         */
        private String title;
        // 抽奖活动产品价格
        private int price;
        // 本期所有空间总数
        private int allamount;
        // 本期还剩空间数量
        private int leftamount;
        // 本期幸运号码
        private int luckynumber;
        // 本期是否已开奖
        private int isfinish;
        //抽奖活动开始时间
        private int createtime;
        // 产品图片地址列表，逗号分隔
        private String imgs;
        //幸运儿ID
        private int luckyuserid;

        /**
         * Parameters follow the field declaration order. price through createtime are adjacent
         * ints, so passing them in the wrong order still compiles and silently stores the values
         * in the wrong fields.
         */
        public LotteryInfoBean(int id, int seq, String title, int price, int allamount, int leftamount, int luckynumber, int isfinish, int createtime, String imgs, int luckyuserid) {
            this.id = id;
            this.seq = seq;
            this.title = title;
            this.price = price;
            this.allamount = allamount;
            this.leftamount = leftamount;
            this.luckynumber = luckynumber;
            this.isfinish = isfinish;
            this.createtime = createtime;
            this.imgs = imgs;
            this.luckyuserid = luckyuserid;
        }

        public int getLuckyuserid() {
            return luckyuserid;
        }

        public void setLuckyuserid(int luckyuserid) {
            this.luckyuserid = luckyuserid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getAllamount() {
            return allamount;
        }

        public void setAllamount(int allamount) {
            this.allamount = allamount;
        }

        public int getLeftamount() {
            return leftamount;
        }

        public void setLeftamount(int leftamount) {
            this.leftamount = leftamount;
        }

        public int getLuckynumber() {
            return luckynumber;
        }

        public void setLuckynumber(int luckynumber) {
            this.luckynumber = luckynumber;
        }

        /**
         * isfinish is an int flag rather than a boolean, and no range is checked, so callers must
         * compare it against numbers.
         */
        public int getIsfinish() {
            return isfinish;
        }

        public void setIsfinish(int isfinish) {
            this.isfinish = isfinish;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }
    }
}
