/*
 * Pairs a favorites view with its presenter. The presenter interface lists the requests: the first
 * page, further pages, filters and favorite changes. The view interface lists the results handed
 * back, and its loading state comes from ICoreLoadingView.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.FavoriteData;

import java.util.List;

public class FavoriteContract {
    public interface IFavoriteView extends ICoreLoadingView {

        void addTask(FavoriteData favoriteData);

        void addMoreTask(FavoriteData data);

        void addFilter(List<DownlistBean> filters, int type);

        void setAppAndCateinfo(BaseInfoData data);

        void afterAppAndCateinfo();

        void addMoreComplete();

        void addMoreEnd();

        void addMoreTaskFail(String errMsg);

        void successAddFavorite(int id);

        void successCancelFavorite(int id);
    }

    public interface IFavoritePresenter {

        void getTask(int type, int tab, int id);

        void getMoreTask(int page,  int pagesize, int searchword, int tab, int id);

        void getSortFilter();

        void getAppAndCateFilter();

        /**
         * Both the task id and the list position are passed in. The matching success callbacks on
         * the view receive only a single id.
         */
        void addFavorite(int taskid, int pos);

        void cancelFavorite(int taskid, int pos);
    }
}
