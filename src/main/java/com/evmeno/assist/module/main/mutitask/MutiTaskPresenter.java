/*
 * Presenter that loads task lists, base info, group data and invite codes through a
 * MutiTaskManager and reports each outcome to the view. Every request method builds the manager's
 * observable, applies SchedulersCompat.applyIoSchedulers and passes the subscription to
 * addSubscribeUntilDestroy. Success, error and, for two requests, completion go to separate view
 * callbacks. For responses that carry a code, only a code of 1 counts as success. One manager is
 * created in the constructor and shared by all requests, and nothing here stops two requests from
 * overlapping.
 */
package com.evmeno.assist.module.main.mutitask;

import android.app.Activity;
import android.util.Log;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.GroupData;
import com.evmeno.assist.network.entity.InviteinfoData;
import com.evmeno.assist.network.entity.MutiTaskData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Random;

public class MutiTaskPresenter extends BaseMVPPresenter<MutiTaskContract.IMutiTaskView>
        implements MutiTaskContract.IMarketPresenter {

    /**
     * Created once in the constructor; every request method gets its observable from this
     * instance.
     */
    private final MutiTaskManager mutiTaskManager;

    public MutiTaskPresenter(Activity activity, MutiTaskContract.IMutiTaskView iMutiTaskView) {
        super(activity, iMutiTaskView);
        mutiTaskManager = new MutiTaskManager();
    }




    /**
     * Picks each character independently and uniformly from the 62 letters and digits in base, so
     * a length of 4 gives four such characters. A length of zero or less skips the loop and
     * returns an empty string. A new Random is created on each call.
     */
    public static String getRandomString(int length){ //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Loads the first page with a fixed offset of 0 and limit of 10. Success hands the data to
     * addMutiTask, and errors pass through ExceptionHandle to showError. RxJava does not call the
     * completion action after onError, so showContent runs only when the stream finishes without
     * an error.
     */
    @Override
    public void getMutiTask() {
        Log.e("d","start get mutitask");
        addSubscribeUntilDestroy(mutiTaskManager.grabmarketcontents(0, 10)
                .compose(SchedulersCompat.<MutiTaskData>applyIoSchedulers())
                .subscribe(new Consumer<MutiTaskData>() {
                    @Override
                    public void accept(@NonNull MutiTaskData mutiTaskBean) throws Exception {
                        Log.e("addtask","start refresh");
                        mView.addMutiTask(mutiTaskBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("addtask","error refresh");
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("addtask","show content refresh");
                        mView.showContent();
                    }
                })
        );
    }

    /**
     * Loads a later page with the caller's offset and limit. There is no completion action, so
     * showContent is not called. Failures go to addMoreMutiTaskFail rather than to showError.
     */
    @Override
    public void getMoreMutiTask(int offset, int limit) {
        addSubscribeUntilDestroy(mutiTaskManager.grabmarketcontents(offset, limit)
                .compose(SchedulersCompat.<MutiTaskData>applyIoSchedulers())
                .subscribe(new Consumer<MutiTaskData>() {
                    @Override
                    public void accept(@NonNull MutiTaskData mutiTaskBean) throws Exception {
                        Log.e("addtask","start refresh");
                        mView.addMoreMutiTask(mutiTaskBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("addtask","error refresh");
                        mView.addMoreMutiTaskFail(ExceptionHandle.handleException(throwable));
                    }
                })
        );
    }



    @Override
    public void getBaseInfo() {
        // Runs on the calling thread before the request is built, so the loading state is shown
        // even if the request fails at once.
        mView.showLoading();
        addSubscribeUntilDestroy(mutiTaskManager.grabbasecontents()
                .compose(SchedulersCompat.<BaseInfoData>applyIoSchedulers())
                .subscribe(new Consumer<BaseInfoData>() {
                    @Override
                    public void accept(@NonNull BaseInfoData data) throws Exception {
                        // Any code other than 1 shows an error with an empty message. This happens
                        // inside onNext, not onError, so the stream can still complete normally.
                        if (data.getCode()==1){
                            mView.setBaseinfo(data);
                        }else {
                            mView.showError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                }, new Action() {
                    // Runs only on normal completion, never after a thrown error. It therefore
                    // follows both the success case and the bad-code case above.
                    @Override
                    public void run() throws Exception {
                        Log.e("d","after baseinfo");
                        mView.afterBaseinfo();
                    }
                })
        );
    }


    /**
     * Registers the given appids with runtime and endtime. Code 1 calls successRegister, while any
     * other code and any thrown error both call failRegister, so the view cannot tell a rejected
     * request from a failed one.
     */
    @Override
    public void registonline(String appids,int runtime,int endtime) {
        addSubscribeUntilDestroy(mutiTaskManager.registonline(appids,runtime,endtime)
                .compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData data) throws Exception {
                        if (data.getCode()==1){
                            mView.successRegister();
                        }else {
                            mView.failRegister();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.failRegister();
                    }
                })
        );
    }


    /**
     * Follows the same pattern as registonline: code 1 passes the GroupData to successfetch, and a
     * different code or an error calls failfetch with no detail.
     */
    @Override
    public void fetchandregistingroup() {
        addSubscribeUntilDestroy(mutiTaskManager.fetchandregistingroup()
                .compose(SchedulersCompat.<GroupData>applyIoSchedulers())
                .subscribe(new Consumer<GroupData>() {
                    @Override
                    public void accept(@NonNull GroupData data) throws Exception {
                        if (data.getCode()==1){
                            mView.successfetch(data);
                        }else {
                            mView.failfetch();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.failfetch();
                    }
                })
        );
    }

    /**
     * Passes the response to successfetchinvitecodes without checking its code. Errors skip
     * ExceptionHandle and send throwable.toString() to showerrormsg, so the message includes the
     * exception class name.
     */
    @Override
    public void fetchinvitecodes(String appids) {
        addSubscribeUntilDestroy(mutiTaskManager.fetchinvitecodes(appids)
                .compose(SchedulersCompat.<InviteinfoData>applyIoSchedulers())
                .subscribe(new Consumer<InviteinfoData>() {
                    @Override
                    public void accept(@NonNull InviteinfoData data) throws Exception {
                        mView.successfetchinvitecodes(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerrormsg(throwable.toString());
                    }
                })
        );
    }


}
