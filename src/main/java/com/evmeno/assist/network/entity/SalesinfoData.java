package com.evmeno.assist.network.entity;

import java.util.List;

public class SalesinfoData {
    private List<DataBean> data;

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
