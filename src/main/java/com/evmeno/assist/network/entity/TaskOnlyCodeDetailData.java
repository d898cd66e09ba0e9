package com.evmeno.assist.network.entity;

import java.util.List;

public class TaskOnlyCodeDetailData {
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
        private String code;
        private String codeexplain;
        private String testcode;
        private int execspent;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCodeexplain() {
            return codeexplain;
        }

        public void setCodeexplain(String codeexplain) {
            this.codeexplain = codeexplain;
        }

        public String getTestcode() {
            return testcode;
        }

        public void setTestcode(String testcode) {
            this.testcode = testcode;
        }

        public int getExecspent() {
            return execspent;
        }
    }
}
