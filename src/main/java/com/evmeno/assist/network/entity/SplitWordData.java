package com.evmeno.assist.network.entity;

import java.util.List;

public class SplitWordData {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String text;
        private List<ItemsBean> items;

        public String getText() {
            return text;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String item;
            private String pos;

            public String getItem() {
                return item;
            }

            public String getPos() {
                return pos;
            }
        }
    }
}
