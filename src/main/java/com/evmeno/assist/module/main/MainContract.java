/*
 * Declares both sides of the main screen's view/presenter pair: IMainPresenter takes requests from
 * the view, and IMainView takes back the results. Most presenter methods have a matching view
 * callback that carries the response entity, for example graboneins with successgraboneins and
 * OneInsData, or grabsplitresult with successsplitword and SplitWordData. MainManager builds the
 * network requests of the same names as Observables.
 */
package com.evmeno.assist.module.main;

import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.ExpireInterfaceData;
import com.evmeno.assist.network.entity.ExpirepubliccodeData;
import com.evmeno.assist.network.entity.ExpirestepData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.ShareInsData;
import com.evmeno.assist.network.entity.SingleWorkData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

public class MainContract {

    public interface IMainView {

        void refreshuser(int voice);

        void setuser(AuUser user);

        void successlogin(AuUser user);

        void setwaitingloginstate(int result , int progress);

        void showerror(String msg);

        void showLoginRemindDlalog();

        void setbaseinfo(BaseInfoData data);

        void refreshuserinfos();

        void successsubmitinviter();

        void successgraboneins(OneInsData oneInsData);

        /**
         * Unlike successgraboneins, this callback also carries an id string besides the fetched
         * data.
         */
        void successgrabmissins(OneInsData oneInsData, String insids);

        void successrefershtoken(Token token);

        void successgrabtaskbyid(SingleWorkData data);

        void successsubmitshareresult(NormalData normalData);

        void successgrabshareins(ShareInsData shareInsData);

        void successgrabpubliccodebyids(AllPubliccodeData allPubliccodeData);

        void successgrabinterfacesbyids(AllAppInterfacesData allAppInterfacesData);

        void successsplitword(SplitWordData data);

        void successexpiresteps(ExpirestepData data);

        void successexpirepubliccodes(ExpirepubliccodeData data);

        void successexpireinterfaces(ExpireInterfaceData expireInterfaceData);
    }

    public interface IMainPresenter {

        void getUserInfo();

        void getBasecontents();

        /**
         * These four strings map positionally onto MainManager.onekeylogin's netinfo, opencarrier,
         * verifytext and invite, whose names differ from the ones here.
         */
        void onekeylogin(String token, String optoken, String operator, String inviteid);

        void runlog(String msg, String code, String inv);

        void codelogin(String phone);

        void graboneins(int insid);

        void grabshareins();

        void submitshareresult(String shareid, int grabinsid, int version);

        void grabtaskbyid(int taskid);

        void submitinviter(int inviter);

        void refreshtoken();

        /**
         * Both arguments are single strings; MainManager forwards them unchanged, so their format
         * is whatever the server accepts.
         */
        void expiresteps(String steps , String versions);

        void expireinterfaces(String interfaces , String versions);

        void expirepubliccodes(String publiccodes , String versions);

        void grabinterfacesbyids(String interids);

        void grabpubliccodebyids(String pubcodeids);

        void grabsplitresult(String searchtext);

        /**
         * MainManager.grabmissins takes only the id and issues the same request as graboneins.
         */
        void grabmissins(int missid, String expireids);
    }

}
