/*
 * Pairs the view and presenter interfaces for the ins market screen. IInsMarketPresenter takes
 * request parameters such as subject ids, paging offsets and comma-free id strings unchanged, and
 * IInsMarketView receives parsed network entities, error text and login-waiting state. The two
 * interfaces share no state; any link between a request and its callback is left to the classes
 * that implement them.
 */
package com.evmeno.assist.module.main.insmarket;

import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.SubjectData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

public class InsMarketContract {
    /**
     * Callbacks that receive results: most take one network entity, showerror takes a message
     * string, and refreshuser and setwaitingloginstate take plain integers.
     */
    public interface IInsMarketView{
        void refreshuser(int id);
        void successlogin(final AuUser user);
        void successrefershtoken(final Token token);
        void successgrabsubjects(final SubjectData subjects);
        void successgrabnewins(final InsData insdata);
        void successgrabhotins(final InsData insdata);
        void successgraboneins(final OneInsData oneInsData);
        void successgrabinterfacesbyapp(final AllAppInterfacesData allAppInterfacesData);
        void successgrabinterfacesbyids(final AllAppInterfacesData allAppInterfacesData);
        void successgrabpubliccode(final PubliccodeData pubdata);
        void successgrabpubliccodebyid(final PubliccodeData pubdata);
        void successgrabpubliccodebyids(final AllPubliccodeData allPubliccodeData);
        void successsplitword(final SplitWordData splitWordData);
        void showerror(final String error);
        /**
         * Takes two integers, donotshowtime and state, whose meaning is set by the implementing
         * view.
         */
        void setwaitingloginstate(int donotshowtime, int state);
    }

    /**
     * Requests that a presenter carries out; runlog, refreshtoken and getUserInfo return nothing
     * to the view through a dedicated callback declared here.
     */
    public interface IInsMarketPresenter{
        void onekeylogin(final String phonetoken, final String mobiletoken, final String appname, final String inviterid);
        void runlog(final String funcname, final String funclog, final String status);
        void refreshtoken();
        void getUserInfo();
        void grabsubjects();
        /**
         * grabnewins and grabhotins take the same subject filter, flags and offset/limit page
         * window, and both results arrive as InsData.
         */
        void grabnewins(final int subjectid, final int showinterface, final int publiccode, final int offset, final int limit);
        void grabhotins(final int subjectid, final int showinterface, final int publiccode, final int offset, final int limit);
        void graboneins(final int insid);
        void grabinterfacesbyapp(final int appid);
        void grabpubliccode(final int appid);
        void grabinterfacesbyids(final String ids);
        void grabpubliccodebyids(final String ids);
        void grabpubliccodebyid(final int id);
        void grabsplitresult(final String content);
    }
}
