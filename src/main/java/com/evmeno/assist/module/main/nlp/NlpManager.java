/*
 * Sends a word to the remote split-word API together with the app's current X-CSRF token and
 * returns the response as an RxJava Observable.
 */
package com.evmeno.assist.module.main.nlp;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.SplitWordData;

import io.reactivex.Observable;

public class NlpManager {
    public Observable<SplitWordData> grabsplitresult(String word){
        return RetrofitClient.getInstance().api().grabsplitresult(App.getApp().getXCsrfToken(),word);
    }
}
