package com.evmeno.assist.network.entity;

import java.util.List;

public class SalesinfoData {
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
        private int sales;
        private int profit;
        private int time;

        public int getSales() {
            return sales;
        }

        public int getProfit() {
            return profit;
        }

        public int getTime() {
            return time;
        }
    }
}
