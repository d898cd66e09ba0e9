package com.evmeno.assist.module.main.lotterydetail;

/**
 * One join record as the join lists show it: the joiner's phone and avatar, the join number, and
 * the join time as whole seconds (time1) plus the sub-second part (time2).
 */
public class JoinRecordBean {
    private String img;
    private int joinnumber;
    private String phone;
    private int time1;
    private int time2;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getJoinnumber() {
        return joinnumber;
    }

    public void setJoinnumber(int joinnumber) {
        this.joinnumber = joinnumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTime1() {
        return time1;
    }

    public void setTime1(int time1) {
        this.time1 = time1;
    }

    public int getTime2() {
        return time2;
    }

    public void setTime2(int time2) {
        this.time2 = time2;
    }
}
