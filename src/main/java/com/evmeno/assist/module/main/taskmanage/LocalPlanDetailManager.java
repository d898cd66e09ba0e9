/*
 * Wraps the two plan API calls as Observables and passes the app's CSRF token with each request.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

public class LocalPlanDetailManager {
    /**
     * oper is forwarded unchanged; the activity sends 0 to pause and 1 to resume.
     */
    public Observable<NormalData> changelocalplanstate(int id, int oper) {
        return RetrofitClient.getInstance().api().changelocalplanstate(App.getApp().getXCsrfToken(), id, oper);
    }

    public Observable<NormalData> dellocalplan(int id) {
        return RetrofitClient.getInstance().api().dellocalplan(App.getApp().getXCsrfToken(), id);
    }
}
