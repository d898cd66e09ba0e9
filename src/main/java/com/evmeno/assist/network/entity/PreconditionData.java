/*
 * Holds a response envelope made of an int code, a String msg, a String time and a list of
 * DataBean entries. Each entry carries its own list of TaskChainBean steps. All three levels are
 * plain mutable holders: every field is private and reached only through a getter and setter pair,
 * with no validation, conversion or derived value anywhere. No constructor sets anything, so a
 * fresh instance has code 0 and null msg, time and data until the setters run. The setters are
 * independent, so calling them in any order gives the same result.
 */
package com.evmeno.assist.network.entity;

import java.util.List;

public class PreconditionData {
    private int code;
    private String msg;
    private String time;
    /**
     * The list is stored and returned by reference. setData keeps the caller's list object and
     * getData hands back that same object, so adding to or clearing the list through either side
     * changes what this envelope holds. getData returns null if setData was never called, and an
     * empty list stays empty rather than becoming null.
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
     * Because this class is static nested, it can be created on its own without an outer
     * PreconditionData instance. Its int fields read 0 and its strings and task_chain read null
     * until they are set.
     */
    public static class DataBean {
        private int conditionid;
        private int execspent;
        private String description;
        private int appid;
        private int rewardpower;
        /**
         * Like data, this list is kept by reference. A list taken from getTask_chain and then
         * modified alters this entry directly, with no copy in between.
         */
        private List<TaskChainBean> task_chain;

        public int getConditionid() {
            return conditionid;
        }

        public void setConditionid(int conditionid) {
            this.conditionid = conditionid;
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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
         * Each step holds only scalars. ischeck, relationship, beginend, bracket, nextsleep,
         * backsteps and type are ints, so an unset value reads 0 rather than null. title,
         * loopinit, fbcover, condition_chain and oper_chain are Strings kept exactly as set, and
         * their content is never parsed here.
         */
        public static class TaskChainBean {
            private int ischeck;
            private int relationship;
            private String title;
            private int beginend;
            private int bracket;
            private int nextsleep;
            private int backsteps;
            private int type;
            private String loopinit;
            private String fbcover;
            private String condition_chain;
            /**
             * condition_chain and oper_chain are single Strings, not lists. Any structure inside
             * them is left to the callers, because these accessors only store and return the text.
             */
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
