package com.evmeno.assist.module.main.withdraw;

import com.evmeno.assist.App;
import com.evmeno.assist.net.RetrofitClient;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.user.AuUser;

import io.reactivex.Observable;

/**
 * Builds the withdraw screen's requests with the app's current CSRF token.
 */
public class WithdrawManager {

    public Observable<AuUser> grabuserinfo() {
        return RetrofitClient.getInstance().api().grabuserinfo(App.getApp().getXCsrfToken());
    }

    // 提现申请
    public Observable<NormalData> submitwithdraw(int amount, String nickname) {
        return RetrofitClient.getInstance().api().submitwithdraw(App.getApp().getXCsrfToken(), amount, nickname);
    }
}
