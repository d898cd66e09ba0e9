package com.evmeno.assist.net;

import com.evmeno.assist.network.entity.ActivityData;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllFavoriteData;
import com.evmeno.assist.network.entity.AllPreconditionData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.AvaDeviceData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.ExpireInterfaceData;
import com.evmeno.assist.network.entity.ExpirepubliccodeData;
import com.evmeno.assist.network.entity.ExpirestepData;
import com.evmeno.assist.network.entity.FavoriteData;
import com.evmeno.assist.network.entity.GroupData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.InterpubData;
import com.evmeno.assist.network.entity.InviteinfoData;
import com.evmeno.assist.network.entity.JoinsData;
import com.evmeno.assist.network.entity.LastLotteryData;
import com.evmeno.assist.network.entity.LocalPlanData;
import com.evmeno.assist.network.entity.LotteryinfoData;
import com.evmeno.assist.network.entity.LuckUserInfoData;
import com.evmeno.assist.network.entity.MarketCotentData;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.MutiTaskData;
import com.evmeno.assist.network.entity.NetPlanData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PartiNumbersData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.RankInfoData;
import com.evmeno.assist.network.entity.RemainInfosData;
import com.evmeno.assist.network.entity.RemainTimesData;
import com.evmeno.assist.network.entity.SalesinfoData;
import com.evmeno.assist.network.entity.ShareInsData;
import com.evmeno.assist.network.entity.SingleWorkData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.StatusData;
import com.evmeno.assist.network.entity.StepInfoData;
import com.evmeno.assist.network.entity.SubjectData;
import com.evmeno.assist.network.entity.TaskDetailData;
import com.evmeno.assist.network.entity.TaskOnlyCodeDetailData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.TranslateData;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The app's server. Every call is a POST to api/<method name>, its parameters sent as form fields
 * of the same names, and the login token in the X-CSRF-Token header (the empty token for logins).
 * Every reply is a JSON object with code (1 is success), msg and, where there is one, data.
 */
public interface ApiService {
    String TOKEN = "X-CSRF-Token";

    @FormUrlEncoded
    @POST("api/addfavorite")
    Observable<NormalData> addfavorite(@Header(TOKEN) String xcsrftoken, @Field("favoriteid") int favoriteid);

    @FormUrlEncoded
    @POST("api/addmsg")
    Observable<NormalData> addmsg(@Header(TOKEN) String xcsrftoken,
            @Field("title") String title,
            @Field("tag") String tag,
            @Field("msg") String msg);

    @FormUrlEncoded
    @POST("api/cancelfavorite")
    Observable<NormalData> cancelfavorite(@Header(TOKEN) String xcsrftoken,
            @Field("favoriteid") int favoriteid);

    @FormUrlEncoded
    @POST("api/changelocalplanstate")
    Observable<NormalData> changelocalplanstate(@Header(TOKEN) String xcsrftoken,
            @Field("id") int id,
            @Field("oper") int oper);

    @FormUrlEncoded
    @POST("api/codelogin")
    Observable<NormalData> codelogin(@Header(TOKEN) String xcsrftoken, @Field("phonenum") String phonenum);

    @FormUrlEncoded
    @POST("api/dellocalplan")
    Observable<NormalData> dellocalplan(@Header(TOKEN) String xcsrftoken, @Field("id") int id);

    @FormUrlEncoded
    @POST("api/delmsg")
    Observable<NormalData> delmsg(@Header(TOKEN) String xcsrftoken, @Field("delid") int delid);

    @FormUrlEncoded
    @POST("api/editmsg")
    Observable<NormalData> editmsg(@Header(TOKEN) String xcsrftoken,
            @Field("editid") int editid,
            @Field("msg") String msg);

    @FormUrlEncoded
    @POST("api/expireinterfaces")
    Observable<ExpireInterfaceData> expireinterfaces(@Header(TOKEN) String xcsrftoken,
            @Field("interids") String interids,
            @Field("versions") String versions);

    @FormUrlEncoded
    @POST("api/expirepubliccodes")
    Observable<ExpirepubliccodeData> expirepubliccodes(@Header(TOKEN) String xcsrftoken,
            @Field("pubids") String pubids,
            @Field("versions") String versions);

    @FormUrlEncoded
    @POST("api/expiresteps")
    Observable<ExpirestepData> expiresteps(@Header(TOKEN) String xcsrftoken,
            @Field("stepids") String stepids,
            @Field("versions") String versions);

    @POST("api/fetchinviteinfos")
    Observable<StatusData> fetchinviteinfos(@Header(TOKEN) String xcsrftoken);

    @POST("api/getmsg")
    Observable<MsgData> getmsg(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabactivities")
    Observable<ActivityData> grabactivities(@Header(TOKEN) String xcsrftoken,
            @Field("offset") int offset,
            @Field("limit") int limit);

    @POST("api/graballfavoritecontents")
    Observable<AllFavoriteData> graballfavoritecontents(@Header(TOKEN) String xcsrftoken);

    @POST("api/graballpreconditons")
    Observable<AllPreconditionData> graballpreconditons(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabappsteps")
    Observable<StepInfoData> grabappsteps(@Header(TOKEN) String xcsrftoken, @Field("appid") int appid);

    @POST("api/grabbasecontents")
    Observable<BaseInfoData> grabbasecontents(@Header(TOKEN) String xcsrftoken);

    @POST("api/grabcommonsteps")
    Observable<StepInfoData> grabcommonsteps(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabfavoritecontents")
    Observable<FavoriteData> grabfavoritecontents(@Header(TOKEN) String xcsrftoken,
            @Field("appid") int appid,
            @Field("cateid") int cateid,
            @Field("sort") int sort,
            @Field("offset") int offset,
            @Field("limit") int limit);

    @FormUrlEncoded
    @POST("api/grabins")
    Observable<InsData> grabins(@Header(TOKEN) String xcsrftoken,
            @Field("appid") int appid,
            @Field("cateid") int cateid,
            @Field("sort") int sort,
            @Field("offset") int offset,
            @Field("limit") int limit);

    @FormUrlEncoded
    @POST("api/grabinterfacesbyapp")
    Observable<AllAppInterfacesData> grabinterfacesbyapp(@Header(TOKEN) String xcsrftoken,
            @Field("appid") int appid);

    @FormUrlEncoded
    @POST("api/grabinterfacesbyids")
    Observable<AllAppInterfacesData> grabinterfacesbyids(@Header(TOKEN) String xcsrftoken,
            @Field("interids") String interids);

    @FormUrlEncoded
    @POST("api/grabinterpubinfo")
    Observable<InterpubData> grabinterpubinfo(@Header(TOKEN) String xcsrftoken, @Field("appid") int appid);

    @FormUrlEncoded
    @POST("api/grabjoininfos")
    Observable<JoinsData> grabjoininfos(@Header(TOKEN) String xcsrftoken,
            @Field("activityid") int activityid,
            @Field("offset") int offset,
            @Field("limit") int limit);

    @POST("api/grablastlotteryinfos")
    Observable<LastLotteryData> grablastlotteryinfos(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grablocalplans")
    Observable<LocalPlanData> grablocalplans(@Header(TOKEN) String xcsrftoken,
            @Field("sort") int sort,
            @Field("status") int status,
            @Field("offset") int offset,
            @Field("limit") int limit);

    @POST("api/grablotteryinfo")
    Observable<LotteryinfoData> grablotteryinfo(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabluckuserinfo")
    Observable<LuckUserInfoData> grabluckuserinfo(@Header(TOKEN) String xcsrftoken,
            @Field("activityid") int activityid,
            @Field("luckyuserid") int luckyuserid);

    @FormUrlEncoded
    @POST("api/grabmarketcontents")
    Observable<MarketCotentData> grabmarketcontents(@Header(TOKEN) String xcsrftoken,
            @Field("appid") int appid,
            @Field("cateid") int cateid,
            @Field("sortway") int sortway,
            @Field("offset") int offset,
            @Field("limit") int limit);

    @FormUrlEncoded
    @POST("api/grabminejoins")
    Observable<JoinsData> grabminejoins(@Header(TOKEN) String xcsrftoken,
            @Field("activityid") int activityid);

    @FormUrlEncoded
    @POST("api/grabnetplans")
    Observable<NetPlanData> grabnetplans(@Header(TOKEN) String xcsrftoken,
            @Field("appid") int appid,
            @Field("cateid") int cateid,
            @Field("sort") int sort,
            @Field("offset") int offset,
            @Field("limit") int limit);

    @FormUrlEncoded
    @POST("api/graboneins")
    Observable<OneInsData> graboneins(@Header(TOKEN) String xcsrftoken, @Field("id") int id);

    @FormUrlEncoded
    @POST("api/grabpubliccode")
    Observable<PubliccodeData> grabpubliccode(@Header(TOKEN) String xcsrftoken, @Field("appid") int appid);

    @FormUrlEncoded
    @POST("api/grabpubliccodebyid")
    Observable<PubliccodeData> grabpubliccodebyid(@Header(TOKEN) String xcsrftoken,
            @Field("pubid") int pubid);

    @FormUrlEncoded
    @POST("api/grabpubliccodebyids")
    Observable<AllPubliccodeData> grabpubliccodebyids(@Header(TOKEN) String xcsrftoken,
            @Field("pubids") String pubids);

    @POST("api/grabrankinfos")
    Observable<RankInfoData> grabrankinfos(@Header(TOKEN) String xcsrftoken);

    @POST("api/grabrecommandsteps")
    Observable<StepInfoData> grabrecommandsteps(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabremaininfos")
    Observable<RemainInfosData> grabremaininfos(@Header(TOKEN) String xcsrftoken,
            @Field("activityid") int activityid);

    @POST("api/grabremaintimes")
    Observable<RemainTimesData> grabremaintimes(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabsalesinfos")
    Observable<SalesinfoData> grabsalesinfos(@Header(TOKEN) String xcsrftoken, @Field("maxid") int maxid);

    @POST("api/grabshareins")
    Observable<ShareInsData> grabshareins(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabsplitresult")
    Observable<SplitWordData> grabsplitresult(@Header(TOKEN) String xcsrftoken, @Field("text") String text);

    @FormUrlEncoded
    @POST("api/grabstepsbyids")
    Observable<StepInfoData> grabstepsbyids(@Header(TOKEN) String xcsrftoken,
            @Field("stepids") String stepids);

    @POST("api/grabsubjects")
    Observable<SubjectData> grabsubjects(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/grabtaskbyid")
    Observable<SingleWorkData> grabtaskbyid(@Header(TOKEN) String xcsrftoken, @Field("id") int id);

    @FormUrlEncoded
    @POST("api/grabtaskdetailcontents")
    Observable<TaskDetailData> grabtaskdetailcontents(@Header(TOKEN) String xcsrftoken,
            @Field("workid") int workid);

    @FormUrlEncoded
    @POST("api/grabtaskonlycodedetailcontents")
    Observable<TaskOnlyCodeDetailData> grabtaskonlycodedetailcontents(@Header(TOKEN) String xcsrftoken,
            @Field("workid") int workid);

    @FormUrlEncoded
    @POST("api/grabtranslateresult")
    Observable<TranslateData> grabtranslateresult(@Header(TOKEN) String xcsrftoken,
            @Field("query") String query,
            @Field("from") String from,
            @Field("to") String to);

    @POST("api/grabuserinfo")
    Observable<AuUser> grabuserinfo(@Header(TOKEN) String xcsrftoken);

    @POST("api/logout")
    Observable<NormalData> logout(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/onekeylogin")
    Observable<AuUser> onekeylogin(@Header(TOKEN) String xcsrftoken,
            @Field("token") String token,
            @Field("optoken") String optoken,
            @Field("operator") String operator,
            @Field("inviteid") String inviteid);

    @FormUrlEncoded
    @POST("api/partilottery")
    Observable<PartiNumbersData> partilottery(@Header(TOKEN) String xcsrftoken,
            @Field("activityid") int activityid,
            @Field("amount") int amount);

    @POST("api/refresh")
    Observable<Token> refresh(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/returnjewel")
    Observable<NormalData> returnjewel(@Header(TOKEN) String xcsrftoken, @Field("netplanid") int netplanid);

    @FormUrlEncoded
    @POST("api/runlog")
    Observable<AuUser> runlog(@Header(TOKEN) String xcsrftoken,
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("inviteid") String inviteid);

    @FormUrlEncoded
    @POST("api/sendins")
    Observable<NormalData> sendins(@Header(TOKEN) String xcsrftoken,
            @Field("to") String to,
            @Field("number") String number,
            @Field("content") String content);

    @FormUrlEncoded
    @POST("api/submitinviteinfos")
    Observable<NormalData> submitinviteinfos(@Header(TOKEN) String xcsrftoken,
            @Field("inviteinfos") String inviteinfos);

    @FormUrlEncoded
    @POST("api/submitinviter")
    Observable<NormalData> submitinviter(@Header(TOKEN) String xcsrftoken, @Field("inviterid") int inviterid);

    @FormUrlEncoded
    @POST("api/submitshareresult")
    Observable<NormalData> submitshareresult(@Header(TOKEN) String xcsrftoken,
            @Field("sendaccount") String sendaccount,
            @Field("shareid") int shareid,
            @Field("status") int status);

    @FormUrlEncoded
    @POST("api/updateaddress")
    Observable<NormalData> updateaddress(@Header(TOKEN) String xcsrftoken, @Field("adinfo") String adinfo);

    @FormUrlEncoded
    @POST("api/uploadexecsofplan")
    Observable<NormalData> uploadexecsofplan(@Header(TOKEN) String xcsrftoken,
            @Field("planids") String planids,
            @Field("planresults") String planresults,
            @Field("requesttoken") String requesttoken,
            @Field("appids") String appids);

    @FormUrlEncoded
    @POST("api/uploadrepeatworks")
    Observable<NormalData> uploadrepeatworks(@Header(TOKEN) String xcsrftoken,
            @Field("taskid") int taskid,
            @Field("appid") int appid,
            @Field("title") String title,
            @Field("appurl") String appurl,
            @Field("appname") String appname,
            @Field("catename") String catename,
            @Field("cateid") int cateid,
            @Field("starttime") int starttime,
            @Field("exectimes") int exectimes,
            @Field("failtimes") int failtimes,
            @Field("alltimes") int alltimes,
            @Field("interval") int interval,
            @Field("intervalmuti") int intervalmuti,
            @Field("state") int state,
            @Field("generate") String generate);

    @FormUrlEncoded
    @POST("api/fetchinvitecodes")
    Observable<InviteinfoData> fetchinvitecodes(@Header(TOKEN) String xcsrftoken, @Field("appids") String appids);

    @POST("api/fetchandregistingroup")
    Observable<GroupData> fetchandregistingroup(@Header(TOKEN) String xcsrftoken);

    @FormUrlEncoded
    @POST("api/getavailabledevices")
    Observable<AvaDeviceData> getavailabledevices(@Header(TOKEN) String xcsrftoken, @Field("taskid") int taskid);

    @FormUrlEncoded
    @POST("api/grabmutitasks")
    Observable<MutiTaskData> grabmutitasks(@Header(TOKEN) String xcsrftoken, @Field("offset") int offset, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("api/registonline")
    Observable<NormalData> registonline(@Header(TOKEN) String xcsrftoken, @Field("appids") String appids,
            @Field("runtime") int runtime, @Field("endtime") int endtime);

    @FormUrlEncoded
    @POST("api/submitwithdraw")
    Observable<NormalData> submitwithdraw(@Header(TOKEN) String xcsrftoken, @Field("amount") int amount,
            @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("api/uploadnetworks")
    Observable<NormalData> uploadnetworks(@Header(TOKEN) String xcsrftoken,
            @Field("taskid") int taskid,
            @Field("title") String title,
            @Field("appurl") String appurl,
            @Field("appname") String appname,
            @Field("appid") int appid,
            @Field("catename") String catename,
            @Field("cateid") int cateid,
            @Field("starttime") int starttime,
            @Field("interval") int interval,
            @Field("intervalmuti") int intervalmuti,
            @Field("intervalmode") int intervalmode,
            @Field("timemode") int timemode,
            @Field("amount") int amount,
            @Field("generate") String generate,
            @Field("rewardmode") int rewardmode,
            @Field("rewardamount") int rewardamount);
}
