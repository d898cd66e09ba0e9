/*
 * Builds the request Observable for uploading a repeat task. It takes the shared Retrofit client's
 * API and forwards every argument unchanged and in the same order, with the app's current X-CSRF
 * token put in front.
 */
package com.evmeno.assist.module.main.detailtask;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class RepeatTaskManager {
    /**
     * intervalmuti is forwarded as received; RepeatTaskFragment passes the unit index here, not a
     * seconds multiplier.
     */
    public Observable<NormalData> uploadrepeatworks(int taskid, int appid, String title, String appurl, String appname,
                                                    String catename, int cateid,
                                                    int starttime, int exectimes,
                                                    int failtimes, int alltimes, int interval, int intervalmuti, int state,
                                                    String generate) {
        return RetrofitClient.getInstance()
                .api()
                .uploadrepeatworks(App.getApp().getXCsrfToken(), taskid, appid, title, appurl, appname, catename, cateid, starttime,
                        exectimes, failtimes, alltimes, interval, intervalmuti, state, generate);
    }
}
