/*
 * Declares the two sides of the lottery screen's presenter/view pair. The presenter interface
 * lists the fetch requests, and the view interface lists the callbacks through which results,
 * paging outcomes and server messages come back. LotteryPresenter implements the presenter side
 * and calls the view's methods as each request finishes.
 */
package com.evmeno.assist.module.main.lottery;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.ActivityData;
import com.evmeno.assist.network.entity.LastLotteryData;
import com.evmeno.assist.network.entity.LotteryinfoData;
import com.evmeno.assist.network.entity.RemainTimesData;

public class LotteryContract {
    public interface ILotteryView extends ICoreLoadingView {

       void successgrablotteryinfo(LotteryinfoData data);

       void successgrabactivities(ActivityData data);

       /**
        * In LotteryPresenter, grabmoreactivities reports only through this pair of calls, while
        * grabactivities reports through successgrabactivities, showerrormsg, showError and
        * showContent.
        */
       void successgrabmoreactivities(ActivityData data);

       void failgrabmoreactivities();

       void addMoreComplete();

       void addMoreEnd();

        /**
         * 处理错误，服务器端主动提示相关错误方法
         * */
        void showerrormsg(String msg);

        void successgrablastlotteryinfos(LastLotteryData data);

        void successgrabremaintimes(RemainTimesData data);
    }

    public interface ILotteryPresenter {

        void grablotteryinfo();

        void grabactivities(int offset, int limit);
        void grabmoreactivities(int offset, int limit);

        void grablastlotteryinfos();

        void grabremaintimes();
    }
}
