/*
 * Builds the network requests for the ins market screen, each as an RxJava Observable obtained
 * from the shared RetrofitClient's api(). Every method reads a token from the App singleton,
 * passes it with the caller's arguments unchanged, and returns the Observable without subscribing,
 * so the request runs only when a caller subscribes. The login and run-log calls send the empty
 * token, and all other calls send the X-CSRF token.
 */
package com.evmeno.assist.module.main.insmarket;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.InterpubData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.SubjectData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.Observable;

public class InsMarketManager {
    public Observable<AuUser> onekeylogin(final String phonetoken, final String mobiletoken, final String appname, final String inviterid){
        // Login sends the empty token, since no session token exists yet; the phone and mobile
        // tokens identify the user instead.
        return RetrofitClient.getInstance().api().onekeylogin(App.getApp().getEmptyToken(), phonetoken, mobiletoken, appname, inviterid);
    }

    public Observable<Token> refreshtoken(){
        // The current X-CSRF token is read when this method is called, not when the Observable is
        // subscribed, so an Observable built before a token change still carries the old token.
        return RetrofitClient.getInstance().api().refresh(App.getApp().getXCsrfToken());
    }

    public Observable<AuUser> runlog(final String funcname, final String funclog, final String status){
        // Sends the empty token like login, so run logs can be recorded without a session; the
        // result is typed as AuUser.
        return RetrofitClient.getInstance().api().runlog(App.getApp().getEmptyToken(), funcname, funclog, status);
    }

    public Observable<AuUser> grabuserinfo(){
        return RetrofitClient.getInstance().api().grabuserinfo(App.getApp().getXCsrfToken());
    }

    public Observable<SubjectData> grabsubjects(){
        return RetrofitClient.getInstance().api().grabsubjects(App.getApp().getXCsrfToken());
    }

    public Observable<InsData> grabins(final int subjectid, final  int showinterface, final int publiccode, final int offset, final int limit){
        // A single listing endpoint paged by offset and limit; subjectid, showinterface and
        // publiccode pass through unchanged, so the same method can serve more than one listing.
        return RetrofitClient.getInstance().api().grabins(App.getApp().getXCsrfToken(), subjectid, showinterface, publiccode, offset, limit);
    }

    public Observable<OneInsData> graboneins(final int insid){
        return RetrofitClient.getInstance().api().graboneins(App.getApp().getXCsrfToken(), insid);
    }

    public Observable<AllAppInterfacesData> grabinterfacesbyapp(final int app){
        return RetrofitClient.getInstance().api().grabinterfacesbyapp(App.getApp().getXCsrfToken(), app);
    }

    public Observable<PubliccodeData> grabpubliccode(final int app){
        return RetrofitClient.getInstance().api().grabpubliccode(App.getApp().getXCsrfToken(), app);
    }

    public Observable<InterpubData> grabinterpubinfo(final int app){
        return RetrofitClient.getInstance().api().grabinterpubinfo(App.getApp().getXCsrfToken(), app);
    }

    public Observable<AllAppInterfacesData> grabinterfacesbyids(final String ids){
        // The ids string is sent as given; building and formatting the list is left to the caller.
        return RetrofitClient.getInstance().api().grabinterfacesbyids(App.getApp().getXCsrfToken(), ids);
    }

    public Observable<AllPubliccodeData> grabpubliccodebyids(final String ids){
        return RetrofitClient.getInstance().api().grabpubliccodebyids(App.getApp().getXCsrfToken(), ids);
    }

    public Observable<PubliccodeData> grabpubliccodebyid(final int id){
        // Single-id form of the public code lookup, returning PubliccodeData rather than the
        // AllPubliccodeData of the by-ids call.
        return RetrofitClient.getInstance().api().grabpubliccodebyid(App.getApp().getXCsrfToken(), id);
    }

    public Observable<SplitWordData> grabsplitresult(final String content){
        // Sends the raw content string for splitting and returns the result as SplitWordData.
        return RetrofitClient.getInstance().api().grabsplitresult(App.getApp().getXCsrfToken(), content);
    }

}
