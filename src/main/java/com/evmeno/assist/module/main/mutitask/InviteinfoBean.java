/*
 * Holds a list of invite records, each giving an inviter id, an app id and an invite result as
 * ints. The list stays null until setInviteinfos is called.
 */
package com.evmeno.assist.module.main.mutitask;

import java.util.List;

public class InviteinfoBean {
    /**
     * This is a non-static inner class, so each DataBean needs an enclosing InviteinfoBean
     * instance to be created.
     */
    public class DataBean {
        private int inviterid;
        private int appid;
        private int inviteresult;

        public int getInviterid() {
            return inviterid;
        }

        public void setInviterid(int inviterid) {
            this.inviterid = inviterid;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public int getInviteresult() {
            return inviteresult;
        }

        public void setInviteresult(int inviteresult) {
            this.inviteresult = inviteresult;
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
