/*
 * Builds the request for one page of an activity's join records, sending the app's X-CSRF token
 * with the offset and limit.
 */
package com.evmeno.assist.module.main.lotterydetail;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.JoinsData;

import io.reactivex.Observable;

public class AllJoinManager {


    public Observable<JoinsData> grabjoininfos(int activityid, int offset, int limit) {
        return RetrofitClient.getInstance().api().grabjoininfos(App.getApp().getXCsrfToken(), activityid, offset, limit);
    }

}
