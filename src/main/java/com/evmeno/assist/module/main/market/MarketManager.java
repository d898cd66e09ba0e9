/*
 * Wraps the market endpoints of the shared Retrofit client as RxJava observables, one method per
 * request: base info, preconditions, favourites, a page of market content, and adding or removing
 * a favourite. Every call reads the CSRF token from the application object at the moment it is
 * made and passes it as the first argument, so a token refreshed between requests is used by the
 * next one. No state is kept here, and the presenter applies schedulers and subscribes.
 */
package com.evmeno.assist.module.main.market;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.AllFavoriteData;
import com.evmeno.assist.network.entity.AllPreconditionData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.MarketCotentData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class MarketManager {

    public MarketManager() {
    }

    public Observable<BaseInfoData> grabbasecontents() {
        return RetrofitClient.getInstance().api().grabbasecontents(App.getApp().getXCsrfToken());
    }

    public Observable<AllPreconditionData> graballpreconditons() {
        return RetrofitClient.getInstance().api().graballpreconditons(App.getApp().getXCsrfToken());
    }

    public Observable<AllFavoriteData> graballfavoritecontents() {
        return RetrofitClient.getInstance().api().graballfavoritecontents(App.getApp().getXCsrfToken());
    }

    public Observable<MarketCotentData> grabmarketcontents(int appid, int cateid, int sortway, int offset, int more) {
        return RetrofitClient.getInstance().api().grabmarketcontents(App.getApp().getXCsrfToken(), appid, cateid, sortway, offset, more);
    }

    public Observable<NormalData> addfavorite(int favoriteid) {
        return RetrofitClient.getInstance().api().addfavorite(App.getApp().getXCsrfToken(), favoriteid);
    }

    public Observable<NormalData> cancelfavorite(int favoriteid) {
        return RetrofitClient.getInstance().api().cancelfavorite(App.getApp().getXCsrfToken(), favoriteid);
    }
}
