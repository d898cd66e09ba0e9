/*
 * Builds the join-records request for one activity id with the app's X-CSRF token; it is sent only
 * when subscribed.
 */
package com.evmeno.assist.module.main.lotterydetail;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.JoinsData;

import io.reactivex.Observable;

public class MineJoinManager {

    public Observable<JoinsData> grabminejoins(int activityid){
        return RetrofitClient.getInstance().api().grabminejoins(App.getApp().getXCsrfToken(),activityid);
    }

}
