/*
 * Builds the network requests for the main screen. Each method fetches the shared RetrofitClient
 * instance, passes a token from App as the first argument and returns the Observable as is,
 * leaving threading and subscription to the caller. onekeylogin, runlog and codelogin pass
 * getEmptyToken(); every other method passes getXCsrfToken(). No method adds error handling or
 * retries.
 */
package com.evmeno.assist.module.main;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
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

import io.reactivex.Observable;

public class MainManager {

    /**
     * The token is read when this method runs, so an Observable built before the token changes
     * still carries the old value.
     */
    public Observable<AuUser> grabuserinfo() {
        return RetrofitClient.getInstance().api().grabuserinfo(App.getApp().getXCsrfToken());
    }

    public Observable<BaseInfoData> grabbasecontents(){
        return RetrofitClient.getInstance().api().grabbasecontents(App.getApp().getXCsrfToken());
    }

    public Observable<OneInsData> graboneins( int id){
        return RetrofitClient.getInstance().api().graboneins(App.getApp().getXCsrfToken(),id);
    }


    public Observable<ShareInsData> grabshareins(){
        return RetrofitClient.getInstance().api().grabshareins(App.getApp().getXCsrfToken());
    }

    public Observable<NormalData> submitshareresult(String shareid, int grabinsid,int version){
        return RetrofitClient.getInstance().api().submitshareresult(App.getApp().getXCsrfToken(),shareid,grabinsid,version);
    }


    /**
     * The four strings are forwarded in the same order after the empty token, with no checks.
     */
    public Observable<AuUser> onekeylogin( String netinfo, String opencarrier, String verifytext, String invite){

        return RetrofitClient.getInstance().api().onekeylogin(App.getApp().getEmptyToken(), netinfo, opencarrier,verifytext,invite);
    }


    /**
     * Takes the same three leading strings as onekeylogin but no invite value, and also yields an
     * AuUser.
     */
    public Observable<AuUser> runlog( String netinfo, String opencarrier, String verifytext){
        return RetrofitClient.getInstance().api().runlog(App.getApp().getEmptyToken(), netinfo, opencarrier,verifytext);
    }

    public Observable<NormalData> codelogin(String phonenum){
        return RetrofitClient.getInstance().api().codelogin(App.getApp().getEmptyToken(), phonenum);
    }

    public Observable<NormalData> submitinviter(int num){
        return RetrofitClient.getInstance().api().submitinviter(App.getApp().getXCsrfToken(), num);
    }

    /**
     * Maps to the API method named refresh; the stored token is not updated here.
     */
    public Observable<Token> refreshtoken(){
        return RetrofitClient.getInstance().api().refresh(App.getApp().getXCsrfToken());
    }

    public Observable<SingleWorkData> grabtaskbyid(int id){
        return RetrofitClient.getInstance().api().grabtaskbyid(App.getApp().getXCsrfToken(), id);
    }

    /**
     * stepids and versions are passed as given, with no splitting or checks.
     */
    public Observable<ExpirestepData> expiresteps(String stepids, String versions)
    {
        return RetrofitClient.getInstance().api().expiresteps(App.getApp().getXCsrfToken(), stepids, versions);
    }


    public Observable<ExpireInterfaceData> expireinterfaces(String interids, String versions)
    {
        return RetrofitClient.getInstance().api().expireinterfaces(App.getApp().getXCsrfToken(), interids, versions);
    }

    public Observable<ExpirepubliccodeData> expirepubliccodes(String pubids, String versions)
    {
        return RetrofitClient.getInstance().api().expirepubliccodes(App.getApp().getXCsrfToken(), pubids, versions);
    }


    public Observable<AllAppInterfacesData> grabinterfacesbyids(String interids)
    {
        return RetrofitClient.getInstance().api().grabinterfacesbyids(App.getApp().getXCsrfToken(), interids);
    }

    public Observable<AllPubliccodeData> grabpubliccodebyids(String pubids)
    {
        return RetrofitClient.getInstance().api().grabpubliccodebyids(App.getApp().getXCsrfToken(), pubids);
    }

    public Observable<SplitWordData> grabsplitresult(String searchtext){
        return RetrofitClient.getInstance().api().grabsplitresult(App.getApp().getXCsrfToken(), searchtext);
    }

    /**
     * Calls the same graboneins API as graboneins(int), so for the same id both methods build
     * identical requests.
     */
    public Observable<OneInsData> grabmissins(int id){
        return RetrofitClient.getInstance().api().graboneins(App.getApp().getXCsrfToken(),id);
    }

}
