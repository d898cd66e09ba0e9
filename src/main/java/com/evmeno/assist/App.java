package com.evmeno.assist;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.user.AuUser;
import com.google.gson.Gson;

import java.util.Date;

/**
 * The application: one instance, reached through getApp(), holding what the screens share.
 */
public class App extends Application {
    private static App app;
    // 本地存储(指令、步骤、公共代码、接口、参数、日志...)，启动时打开
    public static io.realm.Realm realminstance;
    private SharedPreferences mUserPref;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        com.evmeno.app.GlobalAppContext.set(this);
        mUserPref = getSharedPreferences("userpref", Context.MODE_PRIVATE);
        io.realm.Realm.init(this);
        realminstance = io.realm.Realm.getDefaultInstance();
    }

    public SharedPreferences getmUserPref() {
        return mUserPref;
    }

    // 基础信息，每次启动从服务器获取
    private BaseInfoData curbaseinfo;
    private AuUser currentuser;
    private int needrefreshlist = 0;
    // token剩余时间少于这个秒数时需要刷新
    private static final int TOKEN_REFRESH_SECONDS = 24 * 3600;

    public BaseInfoData getCurbaseinfo() {
        return curbaseinfo;
    }

    public void setCurbaseinfo(BaseInfoData curbaseinfo) {
        this.curbaseinfo = curbaseinfo;
    }

    /**
     * The logged-in user; kept in the preferences as JSON, so it survives a restart.
     */
    public AuUser getCurrentuser() {
        if (currentuser == null) {
            String json = mUserPref.getString("currentuser", "");
            if (!json.equals("")) {
                currentuser = new Gson().fromJson(json, AuUser.class);
            }
        }
        return currentuser;
    }

    public void setCurrentuser(AuUser currentuser) {
        this.currentuser = currentuser;
        mUserPref.edit().putString("currentuser", currentuser == null ? "" : new Gson().toJson(currentuser)).apply();
    }

    public String getXCsrfToken() {
        return mUserPref.getString("token", "");
    }

    /**
     * Stores the token of a login reply and when it expires (seconds since 1970).
     */
    public void setXCsrfToken(AuUser user) {
        if (user != null && user.getData() != null) {
            int expiretime = (int) (new Date().getTime() / 1000) + user.getData().getExpires_in();
            mUserPref.edit().putString("token", user.getData().getToken()).putInt("expiretime", expiretime).apply();
        }
    }

    // 登录前的请求使用空token
    public String getEmptyToken() {
        return "";
    }

    /**
     * 0: the token is valid; 1: it expires soon and should be refreshed; 2: there is none (never
     * logged in, or logged out); 3: it has expired, the user must log in again.
     */
    public int checktokenexpire() {
        String token = getXCsrfToken();
        int expiretime = mUserPref.getInt("expiretime", 0);
        if (token == null || token.equals("") || expiretime == 0) {
            return 2;
        }
        int now = (int) (new Date().getTime() / 1000);
        if (expiretime <= now) {
            return 3;
        }
        if (expiretime - now < TOKEN_REFRESH_SECONDS) {
            return 1;
        }
        return 0;
    }

    public String getInviterId() {
        return mUserPref.getString("inviterid", "");
    }

    // 每个用户的MobID缓存，没有时为""
    public String getCacheMobId(int userid) {
        return mUserPref.getString("mobid" + userid, "");
    }

    public void setCacheMobId(int userid, String mobid) {
        mUserPref.edit().putString("mobid" + userid, mobid).apply();
    }

    // 打开悬浮窗时是否直接开始语音识别，1为打开
    public int getOpenvoicereg() {
        return mUserPref.getInt("openvoicereg", 0);
    }

    public void setOpenvoicereg(int openvoicereg) {
        mUserPref.edit().putInt("openvoicereg", openvoicereg).apply();
    }

    // 指令列表有变化时为1，主页刷新后置0
    public int getNeedrefreshlist() {
        return needrefreshlist;
    }

    public void setNeedrefreshlist(int needrefreshlist) {
        this.needrefreshlist = needrefreshlist;
    }
}
