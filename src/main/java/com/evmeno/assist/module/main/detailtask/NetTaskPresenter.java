/*
 * Sends task settings to the server and loads a user's available devices, then reports each result
 * to the view. Both methods follow the same path: take a stream from the shared NetTaskManager,
 * compose it with the library's IO scheduler transformer, and subscribe with a success consumer
 * and an error consumer. A response code of 1 goes to the view's success callback. Any other code
 * passes the server's message to showerror. A stream error shows a fixed message.
 */
package com.evmeno.assist.module.main.detailtask;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.AvaDeviceData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class NetTaskPresenter extends BaseMVPPresenter<NetTaskContract.INetTaskView> implements NetTaskContract.INetTaskPresenter {

    /**
     * One manager per presenter, shared by both requests.
     */
    private NetTaskManager netTaskManager=new NetTaskManager();

    public NetTaskPresenter(Activity activity, NetTaskContract.INetTaskView iNetTaskView) {
        super(activity, iNetTaskView);
    }


    @Override
    public void uploadnetworks(int UserID, String KeyWords, String AppUrl, String AppName, int AppId, String CateName, int CateId, int ExcutTimes, int ExcutInterval, int ExcutDeviation, int DeviceMode, int DateMode, int WorkAmount, String Rwcount, int RwMode, int RwFlag) {
        // All sixteen arguments reach the manager unchanged and in the same order; nothing is
        // checked here.
        addSubscribeUntilDestroy(netTaskManager.uploadnetworks(UserID,KeyWords,AppUrl,AppName,AppId,CateName,CateId,ExcutTimes,ExcutInterval,ExcutDeviation,DeviceMode,DateMode,WorkAmount,Rwcount,RwMode,RwFlag)
        .compose(SchedulersCompat.applyIoSchedulers())
        .subscribe(new Consumer<NormalData>() {
            @Override
            public void accept(@NonNull NormalData data) throws Exception {
                // Only code 1 counts as success; a response with code 0, for example, shows
                // data.getMsg() instead.
                if (data.getCode()==1){
                    mView.uploadsuccess();
                }else {
                    mView.showerror(data.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The throwable is not inspected, so every stream failure shows the same text.
                mView.showerror("操作失败,请检查网络是否正常");
            }
        }));
    }

    @Override
    public void getavailabledevices(int UserID) {
        addSubscribeUntilDestroy(netTaskManager.getavailabledevices(UserID)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new Consumer<AvaDeviceData>() {
                    @Override
                    public void accept(@NonNull AvaDeviceData data) throws Exception {
                        if (data.getCode()==1){
                            // Passes the whole response object to the view rather than extracting
                            // the device list here.
                            mView.successgetavadevices(data);
                        }else {
                            mView.showerror(data.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror("操作失败,请检查网络是否正常");
                    }
                }));
    }
}
