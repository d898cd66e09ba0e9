/*
 * Pairs the presenter call that uploads plan results with the success and error callbacks
 * UploadBroadcast implements.
 */
package com.evmeno.assist.ui.works;

public class UploadContract {

    public interface IFetchPresenter {
        void uploadexecsofplan(String planids, String planresults,String requesttoken,String appids);
    }

    public interface IFetchView {
        void successuploadexecs();
        void showerror(String errorMsg);
    }
}
