/*
 * Pairs the join-records view, which gets the fetched list and load-more status calls on top of
 * ICoreLoadingView, with a presenter that fetches the records for one activity id.
 */
package com.evmeno.assist.module.main.lotterydetail;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.JoinsData;

public class MineJoinContract {

    public interface IMineJoinView extends ICoreLoadingView {
        void showerrormsg(String msg);
        void addMoreComplete();
        void addMoreEnd();
        void successgrabminejoins(JoinsData data);
    }

    public interface IMineJoinPresenter {
        void grabminejoins(int activityid);
    }
}
