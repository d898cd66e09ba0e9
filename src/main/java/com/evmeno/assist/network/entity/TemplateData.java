/*
 * Holds an envelope of code, msg, time and a list of DataBean entries. Each entry is described by
 * title, appid, cateid, preconditions, work_pri, need_examine, execspent, reward, grabtime and
 * weigh, plus its own list of TaskChainBean steps. The nesting and the getter and setter per field
 * follow PreconditionData, but the step class differs: bracket, backsteps and beginend are Strings
 * here rather than ints, and a generate String is added. No class contains logic, so each value
 * reads back exactly as it was last set.
 */
package com.evmeno.assist.network.entity;

import java.util.List;

public class TemplateData {
    private int code;
    private String msg;
    private String time;
    /**
     * As in the other envelopes, data is held by reference and is null until setData runs. Code
     * reading it must check for null before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Ten scalar fields plus task_chain; the ints default to 0 and the Strings and the list
     * default to null. Nothing ties these fields to one another, so setting one never changes
     * another.
     */
    public static class DataBean {
        private String title;
        private int appid;
        private int cateid;
        /**
         * preconditions is a single String, not a list of PreconditionData entries. Nothing here
         * parses it, so any link between a template and its preconditions is made outside these
         * classes.
         */
        private String preconditions;
        private int work_pri;
        private int need_examine;
        private int execspent;
        /**
         * reward is a String, while the precondition entries hold rewardpower as an int. It
         * therefore has no numeric default and reads null until setReward runs.
         */
        private String reward;
        private int grabtime;
        private int weigh;
        /**
         * Kept by reference like data. Sharing one list between two entries means a change through
         * either entry is seen by both.
         */
        private List<TaskChainBean> task_chain;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getWeigh() {
            return weigh;
        }

        public void setWeigh(int weigh) {
            this.weigh = weigh;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public int getCateid() {
            return cateid;
        }

        public void setCateid(int cateid) {
            this.cateid = cateid;
        }

        public String getPreconditions() {
            return preconditions;
        }

        public void setPreconditions(String preconditions) {
            this.preconditions = preconditions;
        }

        public int getWork_pri() {
            return work_pri;
        }

        public void setWork_pri(int work_pri) {
            this.work_pri = work_pri;
        }

        public int getNeed_examine() {
            return need_examine;
        }

        public void setNeed_examine(int need_examine) {
            this.need_examine = need_examine;
        }

        public int getExecspent() {
            return execspent;
        }

        public void setExecspent(int execspent) {
            this.execspent = execspent;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getGrabtime() {
            return grabtime;
        }

        public void setGrabtime(int grabtime) {
            this.grabtime = grabtime;
        }

        public List<TaskChainBean> getTask_chain() {
            return task_chain;
        }

        public void setTask_chain(List<TaskChainBean> task_chain) {
            this.task_chain = task_chain;
        }

        /**
         * This step class declares its fields in a different order from the precondition step
         * classes and from the accessors below. The order has no effect on behaviour, because each
         * accessor names its field directly.
         */
        public static class TaskChainBean {
            /**
             * bracket, backsteps and beginend are Strings here, so they start null rather than 0
             * and carry no numeric check. Code that moves values between this step and the
             * precondition step types must convert them, for example turning the int 2 into "2".
             */
            private String bracket;
            private String backsteps;
            private int ischeck;
            private String loopinit;
            private String oper_chain;
            /**
             * ischeck and relationship stay ints, as in the precondition step classes. Those
             * values can be copied across directly, unlike bracket, backsteps and beginend.
             */
            private int relationship;
            private String condition_chain;
            private String beginend;
            private String title;
            private String fbcover;
            private int type;
            /**
             * nextsleep remains an int, so a step built without it reads 0.
             */
            private int nextsleep;
            /**
             * generate exists only on this step class and has no counterpart in the precondition
             * steps. Copying a template step into a precondition step loses this value, and
             * copying the other way leaves it null.
             */
            private String generate;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getBacksteps() {
                return backsteps;
            }

            public void setBacksteps(String backsteps) {
                this.backsteps = backsteps;
            }

            public String getGenerate() {
                return generate;
            }

            public void setGenerate(String generate) {
                this.generate = generate;
            }

            public int getNextsleep() {
                return nextsleep;
            }

            public void setNextsleep(int nextsleep) {
                this.nextsleep = nextsleep;
            }

            public int getIscheck() {
                return ischeck;
            }

            public void setIscheck(int ischeck) {
                this.ischeck = ischeck;
            }

            public int getRelationship() {
                return relationship;
            }

            public void setRelationship(int relationship) {
                this.relationship = relationship;
            }

            public String getFbcover() {
                return fbcover;
            }

            public void setFbcover(String fbcover) {
                this.fbcover = fbcover;
            }

            public String getBracket() {
                return bracket;
            }

            public void setBracket(String bracket) {
                this.bracket = bracket;
            }

            public String getBeginend() {
                return beginend;
            }

            public void setBeginend(String beginend) {
                this.beginend = beginend;
            }

            public String getOper_chain() {
                return oper_chain;
            }

            public void setOper_chain(String oper_chain) {
                this.oper_chain = oper_chain;
            }

            public String getCondition_chain() {
                return condition_chain;
            }

            public void setCondition_chain(String condition_chain) {
                this.condition_chain = condition_chain;
            }

            public String getLoopinit() {
                return loopinit;
            }

            public void setLoopinit(String loopinit) {
                this.loopinit = loopinit;
            }
        }
    }
}
