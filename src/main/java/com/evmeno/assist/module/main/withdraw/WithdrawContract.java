/*
 * Pairs the withdrawal view and presenter interfaces: the presenter loads user info and submits an
 * amount with a name, and the view receives the user and a success signal.
 */
package com.evmeno.assist.module.main.withdraw;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.user.AuUser;

public class WithdrawContract {
    public interface IWithdrawView extends ICoreLoadingView {
        void setuser(AuUser user);
        void successsubmit();
    }
    public interface IWithdrawPresenter {
        void getUserInfo();
        void submitwithdraw(int amount, String nickname);
    }
}
