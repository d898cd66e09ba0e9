package com.evmeno.assist.ui.widget;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.TranslateData;

import io.reactivex.Observable;

/**
 * Builds the translate request, sending the app's CSRF token along with query, from and to. The
 * result comes from the returned Observable.
 */
public class TranslateManager {
    public Observable<TranslateData> grabtranslateresult(String query, String from,
                                                         String to) {
        return RetrofitClient.getInstance().api().grabtranslateresult(App.getApp().getXCsrfToken(),
                query,
                from,
                to
        );
    }
}
