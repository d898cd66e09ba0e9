/*
 * Wraps the remote calls of this module as RxJava Observables. Each method gets the API from the
 * RetrofitClient singleton and passes the application's X-CSRF token as the first argument,
 * followed by its own parameters unchanged. Subscribing, threading and result checks are left to
 * the caller, EditInsPresenter.
 */
package com.evmeno.assist.module.main.editins;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.StepInfoData;

import io.reactivex.Observable;

/**
 * Holds no state, so one instance can serve any number of requests.
 */
public class EditInsManager {

    public EditInsManager() {

    }


    public Observable<StepInfoData> grabrecommandsteps() {
        // The token is read when this method runs, not when the Observable is subscribed. An
        // Observable kept and subscribed later still carries the token from its creation.
        return RetrofitClient.getInstance().api().grabrecommandsteps(App.getApp().getXCsrfToken());
    }

    public Observable<NormalData> sendins(String to, String number, String content) {
        return RetrofitClient.getInstance().api().sendins(App.getApp().getXCsrfToken(), to, number, content);
    }

    public Observable<StepInfoData> grabcommonsteps() {
        return RetrofitClient.getInstance().api().grabcommonsteps(App.getApp().getXCsrfToken());
    }

    public Observable<StepInfoData> grabappsteps(int appid) {
        return RetrofitClient.getInstance().api().grabappsteps(App.getApp().getXCsrfToken(), appid);
    }

    public Observable<BaseInfoData> grabbasecontents() {
        return RetrofitClient.getInstance().api().grabbasecontents(App.getApp().getXCsrfToken());
    }

    public Observable<StepInfoData> grabstepsbyids(String stepids) {
        return RetrofitClient.getInstance().api().grabstepsbyids(App.getApp().getXCsrfToken(), stepids);
    }

    public Observable<AllAppInterfacesData> grabinterfacesbyids(String interids) {
        return RetrofitClient.getInstance().api().grabinterfacesbyids(App.getApp().getXCsrfToken(), interids);

    }

    public Observable<AllPubliccodeData> grabpubliccodebyids(String pubids) {
        return RetrofitClient.getInstance().api().grabpubliccodebyids(App.getApp().getXCsrfToken(), pubids);

    }

    public Observable<SplitWordData> grabsplitresult(String text) {
        // The text goes to the server as given, and the presenter checks the returned code, not
        // this method.
        return RetrofitClient.getInstance().api().grabsplitresult(App.getApp().getXCsrfToken(), text);
    }


}
