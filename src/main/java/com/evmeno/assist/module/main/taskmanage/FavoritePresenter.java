/*
 * Drives the favorites screen by turning view requests into FavoriteManager calls and the results
 * into view callbacks. Each request is composed with SchedulersCompat.applyIoSchedulers and handed
 * to addSubscribeUntilDestroy from the base presenter, so its lifetime is tied to that presenter.
 * Success, failure and completion are each mapped to a specific mView method. For the base-info,
 * add and cancel calls, a response code of 1 counts as success and any other code is reported
 * through showError.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.app.Activity;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.FavoriteData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FavoritePresenter extends BaseMVPPresenter<FavoriteContract.IFavoriteView> implements FavoriteContract.IFavoritePresenter {
    /**
     * Created once in the constructor and shared by every request this presenter makes.
     */
    private final FavoriteManager favoriteManager;

    public FavoritePresenter(Activity activity, FavoriteContract.IFavoriteView view) {
        super(activity, view);
        favoriteManager = new FavoriteManager();
    }

    @Override
    public void getTask(int appid, int cateid, int sortway) {
        // Loads the first page with offset 0 and limit 10. Data goes to addTask and errors to
        // showError with the message from ExceptionHandle. showContent runs only on normal
        // completion, because RxJava delivers either onError or onComplete, never both.
        addSubscribeUntilDestroy(
                favoriteManager.getFavoriteTask(appid, cateid, sortway,0, 10)
                        .compose(SchedulersCompat.<FavoriteData>applyIoSchedulers())
                        .subscribe(new Consumer<FavoriteData>() {
                            @Override
                            public void accept(@NonNull FavoriteData favoriteData) throws Exception {
                                mView.addTask(favoriteData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                mView.showContent();
                            }
                        })
        );
    }

    @Override
    public void getMoreTask(int appid, int cateid, int sortway, int offset, int limit) {
        // Uses the caller's offset and limit, so the view must track how many items it already
        // holds. A failure calls addMoreTaskFail with an empty message, and no completion action
        // is registered, so nothing is called on completion.
        addSubscribeUntilDestroy(
                favoriteManager.getFavoriteTask(appid, cateid, sortway,offset, limit)
                        .compose(SchedulersCompat.<FavoriteData>applyIoSchedulers())
                        .subscribe(new Consumer<FavoriteData>() {
                            @Override
                            public void accept(@NonNull FavoriteData favoriteData) throws Exception {
                                mView.addMoreTask(favoriteData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.addMoreTaskFail("");
                            }
                        })
        );
    }

    /**
     * Builds the five sort options locally with ids 0 to 4, without a network call, and hands them
     * to the view together with the value 3.
     */
    public void getSortFilter() {
        List<DownlistBean> catelist = new ArrayList<>();
        catelist.add(new DownlistBean(0, "默认", "2131230990",0,100));
        catelist.add(new DownlistBean(1, "最新", "2131230991",0,100));
        catelist.add(new DownlistBean(2, "最久", "2131230989",0,100));
        catelist.add(new DownlistBean(3, "高人气", "2131230991",0,100));
        catelist.add(new DownlistBean(4, "低人气", "2131230989",0,100));
        mView.addFilter(catelist, 3);
    }

    @Override
    public void getAppAndCateFilter() {
        // showLoading is called before subscribing. afterAppAndCateinfo is called only if the
        // stream completes, so after an error only showError reaches the view.
        mView.showLoading();
        addSubscribeUntilDestroy(
                favoriteManager.grabbasecontents()
                        .compose(SchedulersCompat.<BaseInfoData>applyIoSchedulers())
                        .subscribe(new Consumer<BaseInfoData>() {
                            @Override
                            public void accept(@NonNull BaseInfoData data) throws Exception {
                                // A response that arrives but carries any code other than 1 is
                                // treated as a failure, with an empty message.
                                if(data.getCode() == 1) {
                                    mView.setAppAndCateinfo(data);
                                }else{
                                    mView.showError("");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionHandle.handleException(throwable));
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                mView.afterAppAndCateinfo();
                            }
                        })
        );
    }

    /**
     * position is final so the anonymous consumer can capture it, and it is passed back unchanged
     * so the view can update the same row.
     */
    @Override
    public void addFavorite(int favoriteid ,final int position){
            addSubscribeUntilDestroy(
                    favoriteManager.addfavorite(favoriteid)
                            .compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                            .subscribe(new Consumer<NormalData>() {
                                @Override
                                public void accept(@NonNull NormalData taskBean) throws Exception {
                                    // Code 1 reports success for that row. Any other code shows
                                    // the server's message, while a thrown error shows a fixed
                                    // message instead.
                                    if(taskBean.getCode() == 1){
                                        mView.successAddFavorite(position);
                                    }else{
                                        mView.showError(taskBean.getMsg());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    mView.showError("收藏失败");
                                }
                            })
            );
    }


    /**
     * Mirrors addFavorite: the same code-1 rule, the same position pass-through, and a fixed
     * message on a thrown error.
     */
    @Override
    public void cancelFavorite(int favoriteid ,final int position){
        addSubscribeUntilDestroy(
                favoriteManager.cancelfavorite(favoriteid)
                        .compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                        .subscribe(new Consumer<NormalData>() {
                            @Override
                            public void accept(@NonNull NormalData taskBean) throws Exception {
                                if(taskBean.getCode() == 1){
                                    mView.successCancelFavorite(position);
                                }else{
                                    mView.showError(taskBean.getMsg());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showError("取消收藏失败");
                            }
                        })
        );
    }
}
