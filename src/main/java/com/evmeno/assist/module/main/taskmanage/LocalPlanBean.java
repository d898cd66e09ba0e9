/*
 * Holds a list of local plans. PlanBean carries one plan's fields as LocalPlanAdapter reads them:
 * names, category, image URL, run and execution counts, start time, interval value and unit index,
 * and state.
 */
package com.evmeno.assist.module.main.taskmanage;

import java.util.List;

public class LocalPlanBean {
    /**
     * Remains null until setPlans is called.
     */
    private List<PlanBean> plans;

    public List<PlanBean> getPlans() {
        return plans;
    }

    public void setPlans(List<PlanBean> plans) {
        this.plans = plans;
    }

    /**
     * Static, so plans can be built without an enclosing LocalPlanBean instance.
     */
    public static class PlanBean {

        /**
         * Many arguments share the type int, so order matters: appname follows name, and
         * intervalmuti comes last, after state. A swapped argument compiles but shows the wrong
         * values.
         */
        public PlanBean(int id, int taskid, String name,String appname, int cateid, String appimgurl, String catename,int runtimes, int starttime, int interval, int exectimes, int state,int intervalmuti) {
            this.id = id;
            this.taskid = taskid;
            this.name = name;
            this.appname = appname;
            this.cateid = cateid;
            this.appimgurl = appimgurl;
            this.catename = catename;
            this.runtimes = runtimes;
            this.starttime = starttime;
            this.interval = interval;
            this.exectimes = exectimes;
            this.state = state;
            this.intervalmuti = intervalmuti;
        }

        private int appid;
        private String appname;

        /**
         * Selects the interval unit text in LocalPlanAdapter and must lie in 0 to 3.
         */
        private int intervalmuti;

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public int getIntervalmuti() {
            return intervalmuti;
        }

        public void setIntervalmuti(int intervalmuti) {
            this.intervalmuti = intervalmuti;
        }

        private int id;
        private int taskid;
        private String name;

        /**
         * LocalPlanAdapter subtracts 1 from this to pick the badge background, so ids start at 1.
         */
        private int cateid;
        /**
         * LocalPlanAdapter calls equals on this, treating an empty string as no image, so it
         * should not be null.
         */
        private String appimgurl;
        private String catename;

        /**
         * 0 means unlimited repeats. exectimes counts the runs done so far and is divided by this
         * value for progress.
         */
        private int runtimes;
        /**
         * Seconds, widened to milliseconds in the adapter before formatting.
         */
        private int starttime;
        private int interval;
        private int exectimes;
        /**
         * The adapter shows 0 as running, 1 as paused and 2 as finished.
         */
        private int state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTaskid() {
            return taskid;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCateid() {
            return cateid;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public String getAppimgurl() {
            return appimgurl;
        }

        public void setAppimgurl(String appimgurl) {
            this.appimgurl = appimgurl;
        }

        public String getCatename() {
            return catename;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public int getRuntimes() {
            return runtimes;
        }

        public void setRuntimes(int runtimes) {
            this.runtimes = runtimes;
        }

        public int getStarttime() {
            return starttime;
        }

        public void setStarttime(int starttime) {
            this.starttime = starttime;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getExectimes() {
            return exectimes;
        }

        public void setExectimes(int exectimes) {
            this.exectimes = exectimes;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }


    }
}
