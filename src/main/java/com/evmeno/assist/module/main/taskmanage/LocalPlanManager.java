/*
 * Fetches local plans through the Retrofit API, sending the app's CSRF token with the sort id,
 * status id, offset and page size, and returns the response as an Observable.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.LocalPlanData;

import io.reactivex.Observable;

public class LocalPlanManager {
    public Observable<LocalPlanData> grablocalplans(int sort, int status, int offset, int limit) {
        return RetrofitClient.getInstance().api().grablocalplans(
                App.getApp().getXCsrfToken(), sort, status, offset, limit);
    }
}
