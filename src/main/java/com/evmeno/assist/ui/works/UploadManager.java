/*
 * Model layer for the upload. It builds the Retrofit request through the shared RetrofitClient,
 * adds the app's X-CSRF token ahead of the four values, and returns the call as an Observable that
 * sends nothing until subscribed.
 */
package com.evmeno.assist.ui.works;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class UploadManager {

    public Observable<NormalData> uploadexecsofplan(String planids, String planresults,String requesttoken,String appids) {
        return RetrofitClient.getInstance().api().uploadexecsofplan(App.getApp().getXCsrfToken(),planids,planresults,requesttoken,appids);
    }

}
