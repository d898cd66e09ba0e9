package com.evmeno.assist.module.main.detailtask;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.AvaDeviceData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.Observable;

/**
 * Server calls of the batch network task tab. Arguments are positional and go on in the order
 * NetTaskFragment passes them, after the app's CSRF token.
 */
public class NetTaskManager {

    // 提交批量任务
    public Observable<NormalData> uploadnetworks(int taskid, String title, String appurl, String appname, int appid,
                                                 String catename, int cateid, int starttime, int interval,
                                                 int intervalmuti, int intervalmode, int timemode, int amount,
                                                 String generate, int rewardmode, int rewardamount) {
        return RetrofitClient.getInstance().api().uploadnetworks(App.getApp().getXCsrfToken(), taskid, title, appurl,
                appname, appid, catename, cateid, starttime, interval, intervalmuti, intervalmode, timemode, amount,
                generate, rewardmode, rewardamount);
    }

    // 可执行该任务的设备数量
    public Observable<AvaDeviceData> getavailabledevices(int taskid) {
        return RetrofitClient.getInstance().api().getavailabledevices(App.getApp().getXCsrfToken(), taskid);
    }
}
