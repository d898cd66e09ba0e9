/*
 * Builds the three server requests for network plans, base info and gem return, each passing App's
 * X-CSRF token as the first argument. The calls are simply forwarded to the shared Retrofit API.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NetPlanData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class NetPlanManager {
    /**
     * offset and limit page through the plans filtered by app, category and sort.
     */
    public Observable<NetPlanData> grabnetplans(int appid, int cateid, int sort, int offset, int limit) {
        return RetrofitClient.getInstance().api().grabnetplans(App.getApp().getXCsrfToken(), appid, cateid, sort, offset, limit);
    }

    public Observable<BaseInfoData> grabbasecontents() {
        return RetrofitClient.getInstance().api().grabbasecontents(App.getApp().getXCsrfToken());
    }

    public Observable<NormalData> returnjewel(int netplanid) {
        return RetrofitClient.getInstance().api().returnjewel(App.getApp().getXCsrfToken(), netplanid);
    }


}
