/*
 * Pairs the plan-list view with its presenter. The presenter loads the first page of tasks,
 * further pages, the sort options, and the app and category filters, and it returns jewels for an
 * advsortid. The view receives each outcome through a matching callback. Loading states come from
 * ICoreLoadingView.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NetPlanData;

import java.util.List;

public class NetPlanContract {

    public interface INetPlanView extends ICoreLoadingView {

        /**
         * 显示错误信息
         */
        void showerrormsg(String msg);

        void setAppAndCateinfo(BaseInfoData data);

        void afterAppAndCateinfo();

        void addPlan(NetPlanData data);

        void addMorePlan(NetPlanData data);

        void addMorePlanFail(String msg);

        void addMoreComplete();

        void addMoreEnd();

        void addFilter(List<DownlistBean> ScreenList, int screenid);

        void successreturnjewel();
    }

    public interface INetPlanPresenter {

        void getTask(int appid, int cateid, int sortid);

        /**
         * Takes the same app, category and sort filters as getTask, plus the page and total for
         * paging.
         */
        void getMoreTask(int page, int total, int appid, int cateid, int sortid);

        void getSortFilter();

        void getAppAndCateFilter();

        void returnjewel(int advsortid);
    }
}
