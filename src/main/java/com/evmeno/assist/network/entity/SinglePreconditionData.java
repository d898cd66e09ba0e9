/*
 * Holds the same envelope of code, msg, time and a DataBean list as PreconditionData, with the
 * same three-level nesting. Each DataBean here also carries a title String, alongside conditionid,
 * description, execspent, appid, rewardpower and task_chain. Each entry owns a list of
 * TaskChainBean steps whose twelve fields match the step class in PreconditionData in both name
 * and type. Every class is a mutable holder with one getter and one setter per field and no logic.
 * Values read back exactly as last set, and unset fields keep Java's defaults of 0 or null.
 */
package com.evmeno.assist.network.entity;

import java.util.List;

public class SinglePreconditionData {
    private int code;
    private String msg;
    private String time;
    /**
     * data is a List of DataBean, so a caller reaches an entry through the list and must handle an
     * empty or null list itself. The list object is kept by reference, not copied.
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
     * This class is unrelated by type to PreconditionData.DataBean even though most fields match.
     * An instance of one cannot be passed where the other is expected, so values have to be copied
     * field by field to move between them.
     */
    public static class DataBean {
        private int conditionid;
        /**
         * title is the one field this entry has beyond PreconditionData.DataBean. It starts null
         * and changes only through setTitle.
         */
        private String title;
        private String description;
        private int execspent;
        private int appid;
        private int rewardpower;
        /**
         * setTask_chain keeps the given list object itself. Later changes made to that list by the
         * caller show up through getTask_chain.
         */
        private List<TaskChainBean> task_chain;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getConditionid() {
            return conditionid;
        }

        public void setConditionid(int conditionid) {
            this.conditionid = conditionid;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getExecspent() {
            return execspent;
        }

        public void setExecspent(int execspent) {
            this.execspent = execspent;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public int getRewardpower() {
            return rewardpower;
        }

        public void setRewardpower(int rewardpower) {
            this.rewardpower = rewardpower;
        }

        public List<TaskChainBean> getTask_chain() {
            return task_chain;
        }

        public void setTask_chain(List<TaskChainBean> task_chain) {
            this.task_chain = task_chain;
        }

        /**
         * This step class has the same twelve fields as the one in PreconditionData, but it is a
         * distinct type. A step list from one cannot be assigned to the other's task_chain without
         * building new instances.
         */
        public static class TaskChainBean {
            private int ischeck;
            private int relationship;
            private String title;
            private int beginend;
            private int bracket;
            private int nextsleep;
            private int backsteps;
            /**
             * type is an int, like ischeck, relationship, beginend, bracket, nextsleep and
             * backsteps. A step whose type was never set therefore reads 0, which cannot be told
             * apart from an explicit 0.
             */
            private int type;
            private String loopinit;
            private String fbcover;
            private String condition_chain;
            private String oper_chain;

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


            public int getBeginend() {
                return beginend;
            }

            public void setBeginend(int beginend) {
                this.beginend = beginend;
            }

            public int getBracket() {
                return bracket;
            }

            public void setBracket(int bracket) {
                this.bracket = bracket;
            }

            public int getNextsleep() {
                return nextsleep;
            }

            public void setNextsleep(int nextsleep) {
                this.nextsleep = nextsleep;
            }

            public int getBacksteps() {
                return backsteps;
            }

            public void setBacksteps(int backsteps) {
                this.backsteps = backsteps;
            }


            public String getLoopinit() {
                return loopinit;
            }

            public void setLoopinit(String loopinit) {
                this.loopinit = loopinit;
            }

            public String getFbcover() {
                return fbcover;
            }

            public void setFbcover(String fbcover) {
                this.fbcover = fbcover;
            }

            public String getCondition_chain() {
                return condition_chain;
            }

            public void setCondition_chain(String condition_chain) {
                this.condition_chain = condition_chain;
            }

            public String getOper_chain() {
                return oper_chain;
            }

            public void setOper_chain(String oper_chain) {
                this.oper_chain = oper_chain;
            }
        }
    }
}
