package com.evmeno.assist.module.main.mutitask;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.GroupData;
import com.evmeno.assist.network.entity.InviteinfoData;
import com.evmeno.assist.network.entity.MutiTaskData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

/**
 * Server calls of the multi-task screen. Every request carries the app's X-CSRF token.
 */
public class MutiTaskManager {

    public Observable<BaseInfoData> grabbasecontents() {
        return RetrofitClient.getInstance().api().grabbasecontents(App.getApp().getXCsrfToken());
    }

    // 多任务列表的一页
    public Observable<MutiTaskData> grabmarketcontents(int offset, int limit) {
        return RetrofitClient.getInstance().api().grabmutitasks(App.getApp().getXCsrfToken(), offset, limit);
    }

    // 在指定时段内为这些应用上线
    public Observable<NormalData> registonline(String appids, int runtime, int endtime) {
        return RetrofitClient.getInstance().api().registonline(App.getApp().getXCsrfToken(), appids, runtime, endtime);
    }

    // 分配并加入任务组
    public Observable<GroupData> fetchandregistingroup() {
        return RetrofitClient.getInstance().api().fetchandregistingroup(App.getApp().getXCsrfToken());
    }

    // 获取这些应用的邀请码
    public Observable<InviteinfoData> fetchinvitecodes(String appids) {
        return RetrofitClient.getInstance().api().fetchinvitecodes(App.getApp().getXCsrfToken(), appids);
    }
}
