/*
 * Wraps the four message endpoints of the Retrofit API as RxJava Observables for the presenter.
 * Each call passes the app's X-CSRF token as its first argument. That token is read when the
 * method builds the Observable, not when it is subscribed.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class MsgManager {
    /**
     * Returns the Observable of the add request, carrying title, tag and body; it is answered with
     * a NormalData.
     */
    public Observable<NormalData> addmsg(String title, String tag,String msg) {
        return RetrofitClient.getInstance().api().addmsg(App.getApp().getXCsrfToken(), title,tag,msg);
    }

    public Observable<NormalData> delmsg(int delid) {
        return RetrofitClient.getInstance().api().delmsg(App.getApp().getXCsrfToken(), delid);
    }


    public Observable<NormalData> editmsg(int editid,String msg) {
        return RetrofitClient.getInstance().api().editmsg(App.getApp().getXCsrfToken(),editid, msg);
    }

    /**
     * Returns the Observable of the fetch request; MsgData carries the code and list that
     * MsgFragment.successgetmsg consumes.
     */
    public Observable<MsgData> getmsg() {
        return RetrofitClient.getInstance().api().getmsg(App.getApp().getXCsrfToken());
    }
}
