/*
 * Wraps the API calls used by the task-detail presenter, one method per request, each returning
 * the Observable from the Retrofit API without change. Every call reads the token from
 * App.getApp().getXCsrfToken() at the moment it is invoked and passes it as the first argument. No
 * threading or error handling is applied here; both are left to the subscriber.
 */
package com.evmeno.assist.module.main.detailtask;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.TaskDetailData;
import com.evmeno.assist.network.entity.TaskOnlyCodeDetailData;

import io.reactivex.Observable;

public class DetailTaskManager {
    // 添加收藏
    public Observable<NormalData> addfavorite(int favoriteid) {
        return RetrofitClient.getInstance().api().addfavorite(App.getApp().getXCsrfToken(),favoriteid);
    }

    // 取消收藏
    public Observable<NormalData> cancelfavorite(int favoriteid) {
        return RetrofitClient.getInstance().api().cancelfavorite(App.getApp().getXCsrfToken(),favoriteid);
    }

    // 任务详情抓取
    public Observable<TaskDetailData> grabtaskdetailcontents(int workid) {
        return RetrofitClient.getInstance().api().grabtaskdetailcontents(App.getApp().getXCsrfToken(), workid);
    }

    // 任务详情抓取纯代码版
    public Observable<TaskOnlyCodeDetailData> grabtaskonlycodedetailcontents(int workid) {
        return RetrofitClient.getInstance().api().grabtaskonlycodedetailcontents(App.getApp().getXCsrfToken(), workid);
    }

    // 获取消息模板
    public Observable<MsgData> getmsg() {
        return RetrofitClient.getInstance().api().getmsg(App.getApp().getXCsrfToken());
    }

}
