// Stand-in for com.cicinnus.retrofitlib (a small MVP base library that no registry serves):
// a presenter holds its view and the subscriptions it ends with the screen.
package com.cicinnus.retrofitlib.base;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseMVPPresenter<V> {
    protected V mView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseMVPPresenter(Activity activity, V view) {
        this.mView = view;
    }

    protected void addSubscribeUntilDestroy(Disposable disposable) {
        disposables.add(disposable);
    }

    public void onDestroy() {
        disposables.clear();
    }
}
