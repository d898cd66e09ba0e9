/*
 * Builds the network requests for the instrument screens. Each method gets the shared API service
 * from the RetrofitClient singleton and returns its Observable without subscribing, so the caller
 * chooses threads and handles results. Most requests pass App's current X-CSRF token as their
 * first argument. The login and run-log calls pass App's empty token instead. Each token is read
 * when the method is called, so an Observable built before a token refresh still carries the old
 * token.
 */
package com.evmeno.assist.module.main.allins;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.InterpubData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.Observable;

public class AllinsManager {


    /**
     * Sends the caller's token, operator token, operator and invite id together with the empty
     * token.
     */
    public Observable<AuUser> onekeylogin(String token, String otoken, String operator, String inviteid) {
        return RetrofitClient.getInstance()
                .api()
                .onekeylogin(App.getApp().getEmptyToken(), token, otoken, operator, inviteid);
    }


    /**
     * Sends the current X-CSRF token and returns a Token entity; the caller must store the new
     * value so that later requests use it.
     */
    public Observable<Token> refreshtoken() {
        return RetrofitClient.getInstance()
                .api()
                .refresh(App.getApp().getXCsrfToken());
    }


    /**
     * Shares the empty-token header with onekeylogin and also returns an AuUser entity.
     */
    public Observable<AuUser> runlog(String remark, String levelId, String type) {
        return RetrofitClient.getInstance()
                .api()
                .runlog(App.getApp().getEmptyToken(), remark, levelId, type);
    }

    public Observable<AuUser> grabuserinfo() {
        return RetrofitClient.getInstance()
                .api()
                .grabuserinfo(App.getApp().getXCsrfToken());
    }

    /**
     * Returns the BaseInfoData that other code reads through App.getCurbaseinfo(); this method
     * does not store it itself.
     */
    public Observable<BaseInfoData> grabbasecontents() {
        return RetrofitClient.getInstance()
                .api()
                .grabbasecontents(App.getApp().getXCsrfToken());
    }

    /**
     * Passes the filter and paging arguments through unchanged, so whatever offset and limit rules
     * apply are enforced by the server.
     */
    public Observable<InsData> grabins(int appid, int cateid, int sort, int offset, int limit) {
        return RetrofitClient.getInstance()
                .api()
                .grabins(App.getApp().getXCsrfToken(), appid, cateid, sort, offset, limit);
    }


    public Observable<OneInsData> graboneins(int id) {
        return RetrofitClient.getInstance()
                .api()
                .graboneins(App.getApp().getXCsrfToken(), id);
    }

    public Observable<AllAppInterfacesData> grabinterfacesbyapp(int appid) {
        return RetrofitClient.getInstance()
                .api()
                .grabinterfacesbyapp(App.getApp().getXCsrfToken(), appid);
    }


    public Observable<PubliccodeData> grabpubliccode(int appid) {
        return RetrofitClient.getInstance()
                .api()
                .grabpubliccode(App.getApp().getXCsrfToken(), appid);
    }

    /**
     * Has no matching method in IAllinsPresenter.
     */
    public Observable<InterpubData> grabinterpubinfo(int appid) {
        return RetrofitClient.getInstance()
                .api()
                .grabinterpubinfo(App.getApp().getXCsrfToken(), appid);
    }


    public Observable<AllAppInterfacesData> grabinterfacesbyids(String ids) {
        return RetrofitClient.getInstance()
                .api()
                .grabinterfacesbyids(App.getApp().getXCsrfToken(), ids);
    }

    public Observable<PubliccodeData> grabpubliccodebyid(int pubcodeid) {
        return RetrofitClient.getInstance()
                .api()
                .grabpubliccodebyid(App.getApp().getXCsrfToken(), pubcodeid);
    }

    /**
     * The string named appid is passed on as the ids argument of the API call.
     */
    public Observable<AllPubliccodeData> grabpubliccodebyids(String appid) {
        return RetrofitClient.getInstance()
                .api()
                .grabpubliccodebyids(App.getApp().getXCsrfToken(), appid);
    }



    /**
     * Sends the raw keyword; the server returns the split words as SplitWordData.
     */
    public Observable<SplitWordData> grabsplitresult(String keyword) {
        return RetrofitClient.getInstance()
                .api()
                .grabsplitresult(App.getApp().getXCsrfToken(), keyword);
    }
}
