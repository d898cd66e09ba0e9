package com.evmeno.assist.module.main.mutitask;

import java.util.List;

/**
 * Row models of the multi-task list.
 */
public class MutiTaskBean {

    /**
     * One multi-task: execspent is in seconds, reward in hundredths, isvip 0 for everyone. appids
     * is the comma-separated list of the task's apps and appimgurl their icons, in that order.
     */
    public static class TaskBean {
        private String title;
        private int execspent;
        private int reward;
        private int isvip;
        private String appids;
        private List<String> appimgurl;

        public TaskBean(String title, int execspent, int reward, int isvip, String appids, List<String> appimgurl) {
            this.title = title;
            this.execspent = execspent;
            this.reward = reward;
            this.isvip = isvip;
            this.appids = appids;
            this.appimgurl = appimgurl;
        }

        public String getTitle() {
            return title;
        }

        public int getExecspent() {
            return execspent;
        }

        public int getReward() {
            return reward;
        }

        public int getIsvip() {
            return isvip;
        }

        public String getAppids() {
            return appids;
        }

        public List<String> getAppimgurl() {
            return appimgurl;
        }
    }
}
