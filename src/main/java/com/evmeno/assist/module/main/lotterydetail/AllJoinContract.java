/*
 * Pairs the presenter calls for the first and later pages of an activity's join records with the
 * view callbacks that take each result, end or fail paging, and show errors.
 */
package com.evmeno.assist.module.main.lotterydetail;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.JoinsData;

public class AllJoinContract {

    public interface IAllJoinPresenter {
        void grabjoininfos(int activityid, int offset, int limit);

        void grabmorejoininfos(int activityid, int offset, int limit);
    }

    public interface IAllJoinView extends ICoreLoadingView {
        void successgrabjoininfos(JoinsData data);

        void successgrabmorejoininfos(JoinsData data);

        void failgrabmorejoininfos();

        void addMoreComplete();

        void addMoreEnd();

        void showerrormsg(String errormsg);
    }

}
