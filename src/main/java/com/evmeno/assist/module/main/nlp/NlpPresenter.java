/*
 * Runs a split-word request and reports the outcome to the bound view. The presenter forwards the
 * word to NlpManager, applies the library's IO scheduler transformer, and registers the
 * subscription through addSubscribeUntilDestroy. A response whose code is 1 goes to
 * successsplitword. Any other code, and any thrown error, both produce the same fixed error text
 * through showerror.
 */
package com.evmeno.assist.module.main.nlp;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.SplitWordData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class NlpPresenter extends BaseMVPPresenter<NlpContract.INlpView> implements NlpContract.INlppresenter {
    private NlpManager nlpManager = new NlpManager();
    public NlpPresenter(Activity activity, NlpContract.INlpView view) {
        super(activity, view);
    }

    @Override
    public void grabsplitresult(String poststr) {
        addSubscribeUntilDestroy(
                nlpManager.grabsplitresult(poststr)
        .compose(SchedulersCompat.<SplitWordData>applyIoSchedulers())
        .subscribe(new Consumer<SplitWordData>() {
            @Override
            public void accept(@NonNull SplitWordData splitWordData) throws Exception {
                // Only code 1 counts as success; 0, negative or any other value is handled exactly
                // like a network failure.
                if(splitWordData.getCode()== 1){
                    mView.successsplitword(splitWordData);
                }
                else{
                    mView.showerror("返回失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mView.showerror("返回失败");
            }
        }));

    }
}
