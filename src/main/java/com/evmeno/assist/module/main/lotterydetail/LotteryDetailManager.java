/*
 * Builds the three lottery detail network calls as Observables through the shared RetrofitClient
 * API. Each call sends the app's X-CSRF token with the activity id and an extra count or id.
 * Nothing is sent until a caller subscribes, and threading and error handling are left to the
 * presenter.
 */
package com.evmeno.assist.module.main.lotterydetail;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.LuckUserInfoData;
import com.evmeno.assist.network.entity.PartiNumbersData;
import com.evmeno.assist.network.entity.RemainInfosData;

import io.reactivex.Observable;

public class LotteryDetailManager {

    public Observable<PartiNumbersData> partilottery(int activityid,int amount){
        // The token is read each time this method is called, so an Observable built after the
        // token changes carries the new one.
        return RetrofitClient.getInstance().api().partilottery(App.getApp().getXCsrfToken(),activityid,amount);
    }

    public Observable<RemainInfosData> grabremaininfos(int activityid){
        return RetrofitClient.getInstance().api().grabremaininfos(App.getApp().getXCsrfToken(),activityid);
    }

    public Observable<LuckUserInfoData> grabluckuserinfo(int activityid,int luckyuserid){
        return RetrofitClient.getInstance().api().grabluckuserinfo(App.getApp().getXCsrfToken(),activityid,luckyuserid);
    }
}
