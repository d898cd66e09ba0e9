/*
 * Wraps the favorites-related remote calls. Each method gets the shared API from RetrofitClient,
 * passes the app-wide CSRF token from App as the first argument, and returns the resulting
 * Observable for the caller to schedule and subscribe to.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.AllPreconditionData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.FavoriteData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class FavoriteManager {

    /**
     * offset and limit page through the favorites. FavoritePresenter passes 0 and 10 for the first
     * page and caller-supplied values when loading more.
     */
    public Observable<FavoriteData> getFavoriteTask(int appid, int cateid, int sort, int offset, int limit){
        return RetrofitClient.getInstance().api().grabfavoritecontents(App.getApp().getXCsrfToken() ,appid,cateid,sort,offset,limit);
    }

    public Observable<BaseInfoData> grabbasecontents(){
        return RetrofitClient.getInstance().api().grabbasecontents(App.getApp().getXCsrfToken());
    }

    public Observable<NormalData> cancelfavorite(int favoriteid ){
        return RetrofitClient.getInstance().api().cancelfavorite(App.getApp().getXCsrfToken() ,favoriteid);
    }

    public Observable<NormalData> addfavorite(int favouriteid ){
        return RetrofitClient.getInstance().api().addfavorite(App.getApp().getXCsrfToken() ,favouriteid);
    }

    public Observable<AllPreconditionData> graballpreconditons(){
        return RetrofitClient.getInstance().api().graballpreconditons(App.getApp().getXCsrfToken());
    }
}
