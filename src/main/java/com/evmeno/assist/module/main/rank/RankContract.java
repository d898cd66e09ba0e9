/*
 * Defines the contract for the ranking screen: the presenter fetches a sales feed and a ranking
 * list, and the view receives each result through its own success callback or gets an error
 * message.
 */
package com.evmeno.assist.module.main.rank;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;
import com.evmeno.assist.network.entity.RankInfoData;
import com.evmeno.assist.network.entity.SalesinfoData;

public class RankContract {
    public interface IRankView extends ICoreLoadingView {
        void successgrabsalesinfos(SalesinfoData salesinfoData);

        void successgrabrankinfos(RankInfoData rankInfoData);

        void showerrormsg(String msg);
    }

    public interface IRankPresenter {
        /**
         * RankPresenter passes this value on unchanged as the id parameter of the sales request.
         */
        void grabsalesinfos(int maxtime);

        void grabrankinfos();
    }
}
