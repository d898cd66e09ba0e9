/*
 * Pairs the view and presenter interfaces for the mine page: the presenter issues token refresh,
 * two login flows and user-info fetches, and the view receives results, errors, the stored user
 * and the login waiting state.
 */
package com.evmeno.assist.module.main.minecenter;

import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

/**
 * 我的页面Contract
 */

public class MineCenterContract {
    public interface IMineCenterView {
        void showerror(String errorMsg);
        void successrefershtoken(Token token);
        void successlogin(AuUser info);
        void setwaitingloginstate(int iswaiting,int success);
        void setuser(AuUser user);
        void refreshuser(int success);
    }

    public interface IMineCenterPresenter {
        void refreshtoken();
        void onekeylogin(String msg,String code,String oppcode,String inv);
        void runlog(String msg,String code,String inv);
        void getUserInfo();
    }
}
