/*
 * Pairs the profile screen's presenter requests, logout and getUserInfo, with the view callbacks
 * that receive their results.
 */
package com.evmeno.assist.module.main.mine;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.user.AuUser;

public class MineContract {
    public interface IMinePresenter{
        void logout();
        void getUserInfo();
    }

    public interface IMineView extends ICoreLoadingView{
        void successlogout();
        void setuser(AuUser user);
    }
}
