/*
 * Runs the message screen's server calls. Each public method gets a stream from the shared
 * MsgManager, composes it with SchedulersCompat.applyIoSchedulers(), subscribes, and registers the
 * subscription through addSubscribeUntilDestroy. A result with code 1 goes to the matching success
 * callback on mView. Any other code sends the server's own message to showerrmsg, and a stream
 * error shows a fixed text through showError. Only getMsg drives the loading state.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.MsgData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class MsgPresenter extends BaseMVPPresenter<MsgContract.IMsgView> implements MsgContract.IMsgPresenter {

    /**
     * Created once in the constructor and shared by all four request methods.
     */
    private MsgManager msgManager;

    /**
     * Passes context and view to BaseMVPPresenter, then builds the MsgManager that every request
     * below uses.
     */
    public MsgPresenter(Activity context, MsgContract.IMsgView view) {
        super(context, view);
        msgManager = new MsgManager();
    }

    @Override
    public void getMsg() {
        // Shown before the request starts; it is paired only with showContent in the completion
        // action further down.
        mView.showLoading();
        addSubscribeUntilDestroy(msgManager.getmsg()
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<MsgData>() {
                    @Override
                    public void accept(@NonNull MsgData data) throws Exception {
                        // Code 1 is the only success value; any other code shows the server's
                        // message instead of the data.
                        if (data.getCode() == 1) {
                            mView.successgetmsg(data);
                        } else {
                            mView.showerrmsg(data.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The Throwable is discarded, so the view always gets the same fixed text
                        // "返回错误" whatever the failure was.
                        mView.showError("返回错误");
                    }
                }, new Action() {
                    // Runs only when the stream completes. On the error path showContent is not
                    // called here, and the view is left with showError.
                    @Override
                    public void run() throws Exception {
                        mView.showContent();
                    }
                }));
    }

    @Override
    public void editMsg(int editid, String msg) {
        // Unlike getMsg, this request shows no loading state and only reports success or an error.
        addSubscribeUntilDestroy(msgManager.editmsg(editid,msg)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData normalData) throws Exception {
                        if (normalData.getCode() == 1) {
                            mView.successeditmsg();
                        } else {
                            mView.showerrmsg(normalData.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError("返回错误");
                    }
                }));
    }

    @Override
    public void delMsg(int delid) {
        // Follows the same pattern as editMsg, keyed only by the id to delete.
        addSubscribeUntilDestroy(msgManager.delmsg(delid)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData normalData) throws Exception {
                        if (normalData.getCode() == 1) {
                            mView.successdelmsg();
                        } else {
                            mView.showerrmsg(normalData.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError("返回错误");
                    }
                }));
    }


    @Override
    public void addMsg(String title, String tag, String msg) {
        // Passes title, tag and msg to addmsg in that order.
        addSubscribeUntilDestroy(msgManager.addmsg(title,tag,msg)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData normalData) throws Exception {
                        if (normalData.getCode() == 1) {
                            mView.successaddmsg();
                        } else {
                            mView.showerrmsg(normalData.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError("返回错误");
                    }
                }));
    }
}
