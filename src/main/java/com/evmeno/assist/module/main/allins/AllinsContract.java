/*
 * Declares the view and presenter sides of the instrument list screen. The presenter methods
 * return nothing, so every result reaches the screen only through the matching view callback, and
 * errors through showerror or addMoreFail. The view extends ICoreLoadingView, so it also takes the
 * library's loading-state calls.
 */
package com.evmeno.assist.module.main.allins;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.SubjectData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import java.util.List;

public class AllinsContract {

    /**
     * Implemented by the screen; each callback receives a parsed response entity or a state value
     * from the presenter.
     */
    public interface IAllinsView extends ICoreLoadingView {
        void setBaseInfo(BaseInfoData baseinfo);

        void afterBaseinfo();

        /**
         * The type argument tells which filter the list is for, since one callback serves both
         * filter requests.
         */
        void addFilter(List<DownlistBean> list, int type);

        void showerror(String msg);

        /**
         * 上拉刷新 成功数据返回
         */
        void successgrabins(InsData data);

        void successgraboneins(OneInsData data);

        /**
         * 上拉加载 成功数据返回
         */
        void successgrabmoreins(InsData data);

        /**
         * addMoreEnd, addMoreComplete and addMoreFail report the result of a load-more request,
         * separate from the full refresh result.
         */
        void addMoreEnd();
        /**
         * 分割数据返回
         */
        void successsplitword(SplitWordData data);


        void addMoreComplete();

        void addMoreFail(String msg);

        void successgrabpubliccode(PubliccodeData data);

        void successgrabpubliccodebyid(PubliccodeData data);

        void successlogin(AuUser data);

        void setwaitingloginstate(int state, int code);

        void refreshuser(int state);

        void successrefershtoken(Token data);

        void successgrabinterfacesbyapp(AllAppInterfacesData data);

        void successgrabsubjects(SubjectData data);

        void successgrabinterfacesbyids(AllAppInterfacesData data);

        void successgrabpubliccodebyids(AllPubliccodeData data);
    }

    /**
     * Implemented by the presenter; each call starts one request and reports back through
     * IAllinsView.
     */
    public interface IAllinsPresenter {
        void getAppAndCateFilter();

        void getSortFilter();

        // 查询全部instrument
        void grabins(int appid, int cateid, int sort, int offset, int limit);

        // 查询某个instrument
        void graboneins(int id);

        // 查询全部instrument
        void grabmoreins(int appid, int cateid, int sort, int offset, int limit);

        void grabsplitresult(String keyword);

        void grabpubliccode(int appid);

        void grabpubliccodebyid(int pubcodeid);

        void onekeylogin(String token, String optoken, String operator, String uindexid);

        void runlog(String msg,String code,String type);
        void refreshtoken();

        void getUserInfo();

        void grabinterfacesbyapp(int appid);

        /**
         * ids is a single string, so several ids must be joined by the caller before this call.
         */
        void grabinterfacesbyids(String ids);

        void grabpubliccodebyids(String ids);
    }
}
