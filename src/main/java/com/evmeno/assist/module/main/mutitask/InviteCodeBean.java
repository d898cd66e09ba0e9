/*
 * Holds a list of invite entries, each pairing an app id with an invite code. The list stays null
 * until setInviteinfos is called.
 */
package com.evmeno.assist.module.main.mutitask;

import java.util.List;

public class InviteCodeBean {
    /**
     * This is a non-static inner class, so each DataBean instance is tied to an enclosing
     * InviteCodeBean instance.
     */
    public class DataBean {
        private int appid;
        private String invitecode;

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }
    }
    private List<DataBean> inviteinfos;

    public List<DataBean> getInviteinfos() {
        return inviteinfos;
    }

    public void setInviteinfos(List<DataBean> inviteinfos) {
        this.inviteinfos = inviteinfos;
    }


}
