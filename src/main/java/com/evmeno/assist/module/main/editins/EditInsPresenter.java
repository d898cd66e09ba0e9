/*
 * Turns the view's requests into network calls and routes each result back to the view. Every
 * implemented request has one shape: it takes the Observable from EditInsManager and composes
 * SchedulersCompat.applyIoSchedulers. It then subscribes with a success Consumer that forwards the
 * data to the matching IEditInsView callback, and an error Consumer that passes the throwable's
 * message to showerror. The resulting Disposable goes to the base class's
 * addSubscribeUntilDestroy. mView comes from BaseMVPPresenter, and only grabsplitresult inspects
 * the payload before forwarding it.
 */
package com.evmeno.assist.module.main.editins;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.NormalData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.StepInfoData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class EditInsPresenter extends BaseMVPPresenter<EditInsContract.IEditInsView> implements EditInsContract.IEditInsPresenter {

    /**
     * EditInsManager keeps no state, so this single instance is shared by every request the
     * presenter makes.
     */
    private EditInsManager editInsManager = new EditInsManager();


    /**
     * Passes the activity and view to BaseMVPPresenter, which supplies the mView field and the
     * addSubscribeUntilDestroy method used by every request below.
     */
    public EditInsPresenter(Activity activity, EditInsContract.IEditInsView view) {
        super(activity, view);
    }


    @Override
    public void grabinterpubinfo(int appid) {
    }

    @Override
    public void grabinterfacesbyids(String interids) {
        // The id string goes through unchanged, and on success the view receives the whole
        // AllAppInterfacesData with no filtering.
        addSubscribeUntilDestroy(editInsManager.grabinterfacesbyids(interids)
                .compose(SchedulersCompat.<AllAppInterfacesData>applyIoSchedulers())
                .subscribe(new Consumer<AllAppInterfacesData>() {
                    @Override
                    public void accept(@NonNull AllAppInterfacesData data) throws Exception {
                        mView.successgrabinterfacesbyids(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // getMessage can return null for some throwables, and that null is passed
                        // straight to showerror, so a view implementation has to accept a null
                        // message.
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }


    @Override
    public void sendins(String to, String number, String content) {
        // Each call subscribes anew, so two calls send two requests and produce two separate
        // successsendins or showerror callbacks.
        addSubscribeUntilDestroy(editInsManager.sendins(to, number, content)
                .compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@NonNull NormalData data) throws Exception {
                        mView.successsendins(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void grabpubliccodebyids(String pubids) {
        // Same flow as grabinterfacesbyids: the id string is passed as given and the
        // AllPubliccodeData result goes to successgrabpubliccodebyids unchanged.
        addSubscribeUntilDestroy(editInsManager.grabpubliccodebyids(pubids)
                .compose(SchedulersCompat.<AllPubliccodeData>applyIoSchedulers())
                .subscribe(new Consumer<AllPubliccodeData>() {
                    @Override
                    public void accept(@NonNull AllPubliccodeData allPubliccodeData) throws Exception {
                        mView.successgrabpubliccodebyids(allPubliccodeData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void grabpubliccodebyid(int pubid) {
    }

    @Override
    public void grabinterfacesbyapp(int appid) {
    }

    @Override
    public void grabpubliccode(int appid) {
    }

    @Override
    public void grabrecommandsteps() {
        // The StepInfoData is forwarded without inspection, so any status it carries is left for
        // the view to check, unlike the split-word request.
        addSubscribeUntilDestroy(editInsManager.grabrecommandsteps()
                .compose(SchedulersCompat.<StepInfoData>applyIoSchedulers())
                .subscribe(new Consumer<StepInfoData>() {
                    @Override
                    public void accept(@NonNull StepInfoData data) throws Exception {
                        mView.successgrabrecommandsteps(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void grabcommonsteps() {
        // Both recommended and common steps arrive as StepInfoData but through different
        // callbacks, which is the only way the view can tell the two results apart.
        addSubscribeUntilDestroy(editInsManager.grabcommonsteps()
                .compose(SchedulersCompat.<StepInfoData>applyIoSchedulers())
                .subscribe(new Consumer<StepInfoData>() {
                    @Override
                    public void accept(@NonNull StepInfoData data) throws Exception {
                        mView.successgrabcommonsteps(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());

                    }
                }));

    }

    @Override
    public void grabappsteps(int appid) {
        // appid is passed on unchanged, and the result arrives through successgrabappsteps with no
        // app id attached. If several app requests are in flight, the callback alone does not say
        // which app a result belongs to.
        addSubscribeUntilDestroy(editInsManager.grabappsteps(appid)
                .compose(SchedulersCompat.<StepInfoData>applyIoSchedulers())
                .subscribe(new Consumer<StepInfoData>() {
                    @Override
                    public void accept(@NonNull StepInfoData data) throws Exception {
                        mView.successgrabappsteps(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void getBasecontents() {
        // Calls the manager's grabbasecontents and reports through successgrabbasecontents. The
        // view's setbaseinfo is not called from here.
        addSubscribeUntilDestroy(editInsManager.grabbasecontents()
                .compose(SchedulersCompat.<BaseInfoData>applyIoSchedulers())
                .subscribe(new Consumer<BaseInfoData>() {
                    @Override
                    public void accept(@NonNull BaseInfoData data) throws Exception {
                        mView.successgrabbasecontents(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void grabstepsbyids(String ids) {
        // ids reaches the server exactly as given, and no splitting or checking happens on the
        // way.
        addSubscribeUntilDestroy(editInsManager.grabstepsbyids(ids)
                .compose(SchedulersCompat.<StepInfoData>applyIoSchedulers())
                .subscribe(new Consumer<StepInfoData>() {
                    @Override
                    public void accept(@NonNull StepInfoData data) throws Exception {
                        mView.successgrabstepsbyids(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());

                    }
                }));

    }

    @Override
    public void grabsplitresult(String text) {
        addSubscribeUntilDestroy(editInsManager.grabsplitresult(text)
                .compose(SchedulersCompat.<SplitWordData>applyIoSchedulers())
                .subscribe(new Consumer<SplitWordData>() {
                    @Override
                    public void accept(@NonNull SplitWordData info) throws Exception {
                        // Only code 1 counts as success here. A response with code 0 or any other
                        // value goes to showerror with a fixed message and never reaches
                        // successsplitword.
                        if (info.getCode() == 1) {
                            mView.successsplitword(info);
                        } else {
                            mView.showerror("返回失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request reports the throwable's message to showerror, like the other
                    // requests.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showerror(throwable.getMessage());
                    }
                }));
    }
}
