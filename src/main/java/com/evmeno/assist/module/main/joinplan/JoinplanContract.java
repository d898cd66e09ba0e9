/*
 * Pairs the presenter's two requests with the view callbacks they lead to. Fetching the status
 * reports through successfetchinviteinfo, and submitting reports through successsubmit or
 * failsubmit.
 */
package com.evmeno.assist.module.main.joinplan;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.StatusData;

public class JoinplanContract {
    public interface IJoinplanPresenter {
        void fetchinviteinfos();
        void submitinviteinfos(String inviteinfos);
    }

    public interface IJoinplanView extends ICoreLoadingView {
        void successfetchinviteinfo(StatusData data);
        void successsubmit();
        void failsubmit(String failinfo);
    }
}
