/*
 * Runs the upload request and routes its outcome to the view. UploadManager supplies the
 * Observable. The presenter applies the IO scheduler transform, subscribes with success and error
 * consumers, and passes the subscription to addSubscribeUntilDestroy from the base presenter.
 */
package com.evmeno.assist.ui.works;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class UploadPresenter extends BaseMVPPresenter<UploadContract.IFetchView> implements UploadContract.IFetchPresenter{

    private UploadManager uploadManager;

    public UploadPresenter(Activity activity, UploadContract.IFetchView view) {
        // The activity and view go to the base presenter, which provides the mView field used by
        // both callbacks below.
        super(activity, view);
        uploadManager=new UploadManager();
    }

    @Override
    public void uploadexecsofplan(String planids, String planresults,String requesttoken,String appids) {
        addSubscribeUntilDestroy(uploadManager.uploadexecsofplan(planids, planresults,requesttoken,appids)
                .compose(SchedulersCompat.applyIoSchedulers()).subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData data) throws Exception {
                        // The NormalData body is not inspected; any emitted response counts as
                        // success.
                        mView.successuploadexecs();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or parsing failures are turned into a message string by
                        // ExceptionHandle before reaching the view.
                        mView.showerror(ExceptionHandle.handleException(throwable));
                    }
                }));
    }
}
