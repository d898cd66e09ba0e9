/*
 * Pairs the message screen's presenter calls for fetching, adding, deleting and editing with the
 * view callbacks that receive each result: one success method per call, plus showerrmsg and the
 * loading states inherited from ICoreLoadingView.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.MsgData;

public class MsgContract {
    public interface IMsgPresenter {
        void getMsg();
        void addMsg(String title,String tag,String msg);
        void delMsg(int delid);
        void editMsg(int editid,String msg);
    }

    public interface IMsgView extends ICoreLoadingView{
        //在上方弹出报错提示
        void showerrmsg(String msg);
        void successgetmsg(MsgData msgData);
        void successaddmsg();
        void successdelmsg();
        void successeditmsg();
    }
}
