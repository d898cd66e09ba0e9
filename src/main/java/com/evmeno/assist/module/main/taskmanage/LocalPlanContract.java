/*
 * Defines the view and presenter interfaces for the local plan list. The presenter loads a first
 * page or further pages by app and category and builds sort and state filters. The view receives
 * the data, paging outcomes and filter lists, plus loading callbacks inherited from
 * ICoreLoadingView.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.LocalPlanData;

import java.util.List;

public class LocalPlanContract {

    public interface ILocalPlanView extends ICoreLoadingView {
        void addPlan(LocalPlanData data);

        void addMorePlan(LocalPlanData data);

        void addMoreComplete();

        void addMorePlanFail(String message);

        void addMoreEnd();

        void addFilter(List<DownlistBean> filterList, int i);

    }

    public interface ILocalPlanPresenter {
        void getPlan(int appid, int cateid);

        void getMorePlan(int appid, int cateid, int offset, int limit);
        void getSortFilter();
        void getStateFilter();
    }
}
