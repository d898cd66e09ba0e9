/*
 * Builds the network calls for the mine page, each returning an RxJava Observable from the shared
 * Retrofit API. Token refresh and the user-info fetch send App's CSRF token. Both login calls send
 * App.getEmptyToken() instead, and pass the caller's login parameters and inviter id straight
 * through.
 */
package com.evmeno.assist.module.main.minecenter;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.Observable;

public class MineCenterManager {

    public Observable<Token> refreshtoken() {
        return RetrofitClient.getInstance().api().refresh(
                App.getApp().getXCsrfToken());
    }

    public Observable<AuUser> onekeylogin(String token,String optoken,String operator,String inviteid) {
        return RetrofitClient.getInstance().api().onekeylogin(App.getApp().getEmptyToken(),
                token, optoken,operator,inviteid);
    }

    public Observable<AuUser> runlog(String msg,String code,String inv) {
        return RetrofitClient.getInstance().api().runlog(App.getApp().getEmptyToken(),msg,code,inv);
    }

    public Observable<AuUser> grabuserinfo() {
        return RetrofitClient.getInstance().api().grabuserinfo(App.getApp().getXCsrfToken());
    }
}
