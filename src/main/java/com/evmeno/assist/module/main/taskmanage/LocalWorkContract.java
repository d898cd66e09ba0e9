/*
 * Declares the view and presenter contract for the local task list. The presenter loads a first
 * page, further pages by offset and limit, and the two filter lists, and reports back through the
 * view's callbacks.
 */
package com.evmeno.assist.module.main.taskmanage;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.module.main.market.DownlistBean;

import java.util.List;

public class LocalWorkContract {

    public interface ILocalWorkView extends ICoreLoadingView {
        void addPlan(List<LocalWorkBean> data);
        void addMorePlan(List<LocalWorkBean> data);
        void addMorePlanFail(String errMsg);
        void addMoreComplete();
        void addMoreEnd();
        /**
         * The type argument says which filter list arrived; the fragment treats 1 as state and 2
         * as sort.
         */
        void addFilter(List<DownlistBean> filterBean,int type);
    }

    public interface ILocalWorkPresenter {
        void getPlan(int sortId,int stateId);
        void getMorePlan(int sortId,int stateId,int offset,int limit);
        void getSortFilter();
        void getStateFilter();
    }
}
