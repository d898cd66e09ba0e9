/*
 * Pairs the market screen's view callbacks with the presenter requests that trigger them. The
 * presenter fetches tasks, filters and favourites and reports back through IMarketView, which also
 * inherits the loading, content and error states of ICoreLoadingView. Paging requests carry an
 * offset and a page size, and favourite changes carry the list position so the view can update
 * that row.
 */
package com.evmeno.assist.module.main.market;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.AllFavoriteData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.MarketCotentData;

import java.util.List;

public class MarketContract {

    public interface IMarketView extends ICoreLoadingView {
        void setBaseInfo(BaseInfoData baseinfo);

        void afterBaseinfo();

        void setFavoriteInof(AllFavoriteData afd);
        void afterFavoriteinfo(int t);

        void addTask(MarketCotentData data);

        void addFilter(List<DownlistBean> list,int selectid);

        void addMoreTask(MarketCotentData data);

        void successAddFavorite(int position);

        void successCancelFavorite(int position);

        void addMoreTaskFail(String msg);

        void addMoreEnd();

        void addMoreComplete();

        void showerrormsg(String msg);
    }

    public interface IMarketPresenter {
        void getAllFavorite(int t);//获取所有的收藏信息，t 完成后传给 afterFavoriteinfo

        void getTask(int appid, int cateid, int sortway);

        void getMoreTask(int appid, int cateid, int sortway, int offset, int pagenum);

        void getAppAndCateFilter();

        void getSortFilter();

        void addFavorite(int favoriteid, int position);

        void cancelFavorite(int favoriteid, int position);

    }
}
