/*
 * Builds the address-update request from the shared RetrofitClient API, sending App's X-CSRF token
 * along with the comma-joined text, and returns the Observable without subscribing to it.
 */
package com.evmeno.assist.module.main.filladdress;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class FilladdressManager {
    public Observable<NormalData> updateaddress(String adinfo) {
        Observable<NormalData> observable =
                RetrofitClient.getInstance()
                        .api()
                        .updateaddress(App.getApp().getXCsrfToken(),adinfo);
        return observable;
    }
}
