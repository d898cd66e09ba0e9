package com.evmeno.assist.network.entity;

import java.util.List;

public class OneInsData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int appid;
        private String title;
        private String description;
        private List<StepinfosBean> stepinfos;

        public int getId() {
            return id;
        }

        public int getAppid() {
            return appid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public List<StepinfosBean> getStepinfos() {
            return stepinfos;
        }

        public static class StepinfosBean {
            private int id;
            private int appid;
            private int interfaceid;
            private String title;
            private String description;
            private String code;
            private String codeexplain;
            private int version;

            public int getId() {
                return id;
            }

            public int getAppid() {
                return appid;
            }

            public int getInterfaceid() {
                return interfaceid;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getCode() {
                return code;
            }

            public String getCodeexplain() {
                return codeexplain;
            }

            public int getVersion() {
                return version;
            }
        }
    }
}
