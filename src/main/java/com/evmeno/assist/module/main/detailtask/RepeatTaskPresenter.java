/*
 * Sends a repeat-task record to the server and reports the outcome to the view. The constructor
 * builds a RepeatTaskManager, and uploadrepeatworks passes all fifteen fields to it, composes the
 * request with SchedulersCompat.applyIoSchedulers() and registers the subscription with
 * addSubscribeUntilDestroy so it is tied to the presenter's lifetime.
 */
package com.evmeno.assist.module.main.detailtask;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class RepeatTaskPresenter extends BaseMVPPresenter<RepeatTaskContract.IRepeatTaskView> implements RepeatTaskContract.IRepeatTaskPresenter {
    private final RepeatTaskManager manager;

    public RepeatTaskPresenter(Activity activity, RepeatTaskContract.IRepeatTaskView iView) {
        super(activity, iView);
        manager = new RepeatTaskManager();
    }

    @Override
    public void uploadrepeatworks(int taskid, int appid, String title, String appurl, String appname, String catename, int cateid, int starttime, int exectimes, int failtimes, int alltimes, int interval, int intervalmuti, int state, String generate) {
        addSubscribeUntilDestroy(manager.uploadrepeatworks(taskid, appid, title, appurl, appname, catename, cateid, starttime, exectimes, failtimes, alltimes, interval, intervalmuti, state, generate).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new Consumer<NormalData>() {
            @Override
            public void accept(@NonNull NormalData normalData) throws Exception {
                // Only a code of 1 counts as success; any other code shows the same message as a
                // failed request, so the view cannot tell a server rejection from a network error.
                if (normalData.getCode() == 1) {
                    mView.uploadsuccess();
                } else {
                    mView.showerror("添加失败,请检查网络是否正常");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // An error thrown anywhere in the request chain ends here and gets the same
                // message as a non-1 code.
                mView.showerror("添加失败,请检查网络是否正常");
            }
        }));
    }
}
