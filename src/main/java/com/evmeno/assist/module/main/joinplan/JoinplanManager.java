/*
 * Wraps the two join-plan API calls and adds the app's CSRF token to each. The token is read at
 * the moment each method is called, so later requests use whatever token the app holds then.
 */
package com.evmeno.assist.module.main.joinplan;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.StatusData;

import io.reactivex.Observable;

public class JoinplanManager {

    public Observable<StatusData> fetchinviteinfos() {
        return RetrofitClient.getInstance().api().fetchinviteinfos(App.getApp().getXCsrfToken());
    }

    public Observable<NormalData> submitinviteinfos(String inviteinfos) {
        return RetrofitClient.getInstance().api().submitinviteinfos(App.getApp().getXCsrfToken(), inviteinfos);
    }

}
