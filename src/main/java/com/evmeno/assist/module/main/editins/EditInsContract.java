/*
 * Pairs the view and presenter interfaces for this module's screen. Each presenter request that
 * completes reports back through the matching success callback on IEditInsView, and failures go to
 * showerror.
 */
package com.evmeno.assist.module.main.editins;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.StepInfoData;

public class EditInsContract {

    /**
     * Extends ICoreLoadingView, so an implementation also supplies that base interface's methods
     * alongside these callbacks.
     */
    public interface IEditInsView extends ICoreLoadingView {
        void successgrabrecommandsteps(StepInfoData stepdata);

        void successsendins(NormalData data);

        void successgrabcommonsteps(StepInfoData data);

        void successgrabappsteps(StepInfoData data);

        void successgrabbasecontents(BaseInfoData data);

        void successgrabstepsbyids(StepInfoData data);

        void successgrabinterfacesbyids(AllAppInterfacesData data);

        void successgrabpubliccodebyids(AllPubliccodeData info);

        void successsplitword(SplitWordData info);

        void showerror(String msg);

        void setbaseinfo(BaseInfoData info);
    }

    /**
     * The by-ids requests take their ids as one String that reaches the server call unchanged,
     * while the per-app requests take an int app id.
     */
    public interface IEditInsPresenter {
        void grabrecommandsteps();

        void grabcommonsteps();

        void grabappsteps(int appid);

        void getBasecontents();

        void grabstepsbyids(String ids);

        void grabinterfacesbyids(String interids);

        void grabpubliccodebyids(String pubids);

        void grabsplitresult(String text);

        void sendins(String to, String number, String content);

        void grabpubliccodebyid(int pubid);

        void grabinterfacesbyapp(int appid);

        void grabpubliccode(int appid);

        void grabinterpubinfo(int appid);

    }
}
