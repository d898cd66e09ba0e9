/*
 * Turns an updateaddress call into a network request through FilladdressManager and routes the
 * outcome to the view. A reply with code 1 triggers successfilladdress, and any other code shows
 * the reply's message. A thrown error is turned into text by ExceptionHandle and shown the same
 * way.
 */
package com.evmeno.assist.module.main.filladdress;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class FilladdressPresenter extends BaseMVPPresenter<FilladdressContract.IFilladdressView> implements
        FilladdressContract.IFilladdressPresenter{

    private final FilladdressManager filladdressManager = new FilladdressManager();

    public FilladdressPresenter(Activity activity, FilladdressContract.IFilladdressView view) {
        super(activity, view);
    }

    @Override
    public void updateaddress(String adinfo) {
        // The disposable is registered through addSubscribeUntilDestroy instead of being kept in a
        // field, so this class holds no reference to the running request.
        addSubscribeUntilDestroy(
                filladdressManager
                        .updateaddress(adinfo)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new Consumer<NormalData>() {
                            @Override
                            public void accept(@NonNull NormalData data) throws Exception {
                                // Only code 1 counts as success; for example, a reply with code 0
                                // shows its msg as an error.
                                if (data.getCode() == 1) {
                                    mView.successfilladdress();
                                } else {
                                    mView.showError(data.getMsg());
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        })
        );
    }
}
