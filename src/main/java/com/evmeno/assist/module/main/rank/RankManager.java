/*
 * Builds the two network requests for the ranking screen through the shared Retrofit client and
 * attaches the app's CSRF token to each. The requests come back as Observables that are not yet
 * subscribed, so the caller picks the threads and the lifetime.
 */
package com.evmeno.assist.module.main.rank;

import android.util.Log;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.RankInfoData;
import com.evmeno.assist.network.entity.SalesinfoData;

import io.reactivex.Observable;

public class RankManager {
    public Observable<SalesinfoData> grabsalesinfos(int maxid) {
        Log.e("d", "manager grab info " + maxid);
        // The token is read at each call, so every request carries whatever value the app holds at
        // that moment.
        return RetrofitClient
                .getInstance()
                .api()
                .grabsalesinfos(App.getApp().getXCsrfToken(), maxid);
    }

    public Observable<RankInfoData> grabrankinfos() {
        return RetrofitClient
                .getInstance()
                .api()
                .grabrankinfos(App.getApp().getXCsrfToken());
    }
}
