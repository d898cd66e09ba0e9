/*
 * Declares the two sides of the task-detail screen. The presenter interface takes requests keyed
 * by task id or favourite id, and the view interface receives one callback per successful result.
 */
package com.evmeno.assist.module.main.detailtask;

import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.TaskDetailData;
import com.evmeno.assist.network.entity.TaskOnlyCodeDetailData;

public class DetailTaskContract {

    public interface IDetailTaskView {

        void successGrabtaskdetail(TaskDetailData data);

        void successGrabonlytaskdetail(TaskOnlyCodeDetailData data);

        /**
         * Single error path for all five requests, receiving either the server's message or a
         * fixed local text.
         */
        void showerrormsg(String msg);

        void successAddFavorite();

        void successCancelFavorite();

        void successGetMsg(MsgData data);

    }

    public interface IDetailTaskPresenter {
        //获取任务详情
        void grabtaskdetailcontents(int workid);

        //获取任务详情纯代码版
        void grabtaskonlycodedetailcontents(int workid);

        //添加收藏
        void addFavorite(int favoriteid);

        //取消收藏
        void cancelFavorite(int favoriteid);

        // 获取消息模板
        void getmsg();
    }


}
