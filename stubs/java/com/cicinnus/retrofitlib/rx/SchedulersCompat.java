// Stand-in for com.cicinnus.retrofitlib (a small MVP base library that no registry serves):
// requests run on the io scheduler and answer on the main thread.
package com.cicinnus.retrofitlib.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulersCompat {

    public static <T> ObservableTransformer<T, T> applyIoSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
