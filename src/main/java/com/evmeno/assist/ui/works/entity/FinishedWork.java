package com.evmeno.assist.ui.works.entity;

import java.util.List;

/**
 * The works finished on this device and not uploaded yet, as kept in the file of LocalStorageOpers.
 * execresult is the result of running the plan planid of the app appid.
 */
public class FinishedWork {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int planid;
        private int execresult;
        private int appid;

        public int getPlanid() {
            return planid;
        }

        public int getExecresult() {
            return execresult;
        }

        public int getAppid() {
            return appid;
        }
    }
}
