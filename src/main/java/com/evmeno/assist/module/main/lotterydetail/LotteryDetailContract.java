/*
 * Declares both sides of the lottery detail screen. The view, which also carries
 * ICoreLoadingView's loading-state callbacks, receives the result of joining a lottery,
 * remaining-count info and the winner's info. The presenter issues those three requests, keyed by
 * activity id.
 */
package com.evmeno.assist.module.main.lotterydetail;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.LuckUserInfoData;
import com.evmeno.assist.network.entity.PartiNumbersData;
import com.evmeno.assist.network.entity.RemainInfosData;

public class LotteryDetailContract {

    public interface ILotteryDetailView extends ICoreLoadingView {
        void showerrormsg(String msg);
        void successpartilottery(PartiNumbersData data);
        void successgrabremaininfos(RemainInfosData data);
        void successgrabluckuserinfo(LuckUserInfoData data);
    }

    public interface ILotteryDetailPresenter {
        void partilottery(int activityid, int number);
        void grabremaininfos(int activityid);
        void grabluckuserinfo(int activityid,int number);
    }
}
