/*
 * Data source for the lottery screen. Each method asks the shared RetrofitClient API for one
 * endpoint and passes the app's current X-CSRF token. It returns the Observable to the presenter,
 * which subscribes to it and chooses the threads it runs on.
 */
package com.evmeno.assist.module.main.lottery;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.ActivityData;
import com.evmeno.assist.network.entity.LastLotteryData;
import com.evmeno.assist.network.entity.LotteryinfoData;
import com.evmeno.assist.network.entity.RemainTimesData;

import io.reactivex.Observable;

public class LotteryManager {

    public Observable<LotteryinfoData> grablotteryinfo(){
        // The token is read on each call, so a token updated later is used by later requests.
        return RetrofitClient.getInstance().api().grablotteryinfo(App.getApp().getXCsrfToken());
    }

    /**
     * offset and limit are passed through unchanged, and the same call serves both the first page
     * and load-more.
     */
    public Observable<ActivityData>grabactivities(int offset,int limit){
        return RetrofitClient.getInstance().api().grabactivities(App.getApp().getXCsrfToken(),offset,limit);
    }

    public Observable<LastLotteryData>grablastlotteryinfos(){
        return  RetrofitClient.getInstance().api().grablastlotteryinfos(App.getApp().getXCsrfToken());
    }

    public Observable<RemainTimesData> grabremaintimes(){
        return RetrofitClient.getInstance().api().grabremaintimes(App.getApp().getXCsrfToken());
    }
}
