/*
 * Declares the presenter's update call and the view's success callback; the loading and error
 * callbacks come from ICoreLoadingView.
 */
package com.evmeno.assist.module.main.filladdress;

import com.cicinnus.retrofitlib.base.ICoreLoadingView;

public class FilladdressContract {
    public interface IFilladdressPresenter
    {   void updateaddress(String adinfo);
    }
    public interface IFilladdressView extends ICoreLoadingView
    {  void successfilladdress();
    }
}
