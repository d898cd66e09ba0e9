package com.evmeno.assist.ui.widget;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.TranslateData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Asks the server to translate a text and hands every answer, failed or not, to the view.
 */
public class TranslatePresenter extends BaseMVPPresenter<TranslateContract.ITranslateView> implements TranslateContract.ITranslatePresenter {
    private TranslateManager translateManager = new TranslateManager();

    public TranslatePresenter(Activity activity, TranslateContract.ITranslateView view) {
        super(activity, view);
    }

    /**
     * query in the language from (or "auto" to detect it), into the language to.
     */
    @Override
    public void grabtranslateresult(String query, String from, String to) {
        addSubscribeUntilDestroy(
                translateManager.grabtranslateresult(query, from, to)
                        .compose(SchedulersCompat.<TranslateData>applyIoSchedulers())
                        .subscribe(new Consumer<TranslateData>() {
                            @Override
                            public void accept(@NonNull TranslateData translateData) throws Exception {
                                mView.successgrabtranslateresult(translateData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                mView.successgrabtranslateresult(null);
                            }
                        }));
    }
}
