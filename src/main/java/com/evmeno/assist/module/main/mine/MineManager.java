/*
 * Builds the profile screen's two network requests through the shared Retrofit client, each
 * carrying the app's current CSRF token read at call time.
 */
package com.evmeno.assist.module.main.mine;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.Observable;

public class MineManager {


    public Observable<NormalData> logout(){
        return  RetrofitClient.getInstance().api().logout(App.getApp().getXCsrfToken());
    }
    public Observable<AuUser> grabuserinfo(){
        return RetrofitClient.getInstance().api().grabuserinfo(App.getApp().getXCsrfToken());
    }
}
