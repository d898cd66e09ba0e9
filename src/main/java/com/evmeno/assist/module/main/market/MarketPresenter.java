/*
 * Turns market screen requests into network calls through MarketManager and feeds the results back
 * to IMarketView. Each call applies the IO scheduler helper and registers its subscription through
 * addSubscribeUntilDestroy from the base presenter. Results take one of three paths: data goes to
 * a view setter, an error goes to showError or a short message, and completion triggers a
 * follow-up such as showContent, afterBaseinfo or afterFavoriteinfo. RxJava calls onComplete only
 * when no error occurred, so those follow-ups are skipped on failure. The sort filter is the only
 * request built locally without a network call.
 */
package com.evmeno.assist.module.main.market;

import android.app.Activity;
import android.util.Log;

import com.cicinnus.retrofitlib.base.BaseMVPPresenter;
import com.cicinnus.retrofitlib.net.error.ExceptionHandle;
import com.cicinnus.retrofitlib.rx.SchedulersCompat;
import com.evmeno.assist.network.entity.AllFavoriteData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.MarketCotentData;
import com.evmeno.assist.network.entity.NormalData;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MarketPresenter extends BaseMVPPresenter<MarketContract.IMarketView> implements MarketContract.IMarketPresenter {


    private final MarketManager marketManager;

    public MarketPresenter(Activity activity, MarketContract.IMarketView iDefaultReplyView) {
        super(activity, iDefaultReplyView);
        marketManager = new MarketManager();
    }

    @Override
    public void getTask(int appid, int cateid, int sortway) {
        // A refresh always asks for the first page, with offset 0 and a page size of 10.
        addSubscribeUntilDestroy(marketManager.grabmarketcontents(appid, cateid, sortway, 0, 10).compose(
                SchedulersCompat.<MarketCotentData>applyIoSchedulers())
                .subscribe(new Consumer<MarketCotentData>() {
                    @Override
                    public void accept(@NonNull MarketCotentData marketTaskBean) throws Exception {
                        Log.e("addtask", "start refresh");
                        mView.addTask(marketTaskBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("addtask", "error refresh");
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("addtask", "show content refresh");
                        // Runs only after the stream ends without error, so after a failure the
                        // view stays in the state that showError set.
                        mView.showContent();
                    }
                }));
    }

    @Override
    public void getMoreTask(int appid, int cateid, int sortway, int offset, int pagenum) {
        Log.e("get", "getMoreTask");
        // Unlike getTask, a failure here does not switch the screen to an error state. It calls
        // addMoreTaskFail with an empty message so the view can handle only the paging failure,
        // and no completion action is given.
        addSubscribeUntilDestroy(marketManager.grabmarketcontents(appid, cateid, sortway, offset, pagenum).compose(
                SchedulersCompat.<MarketCotentData>applyIoSchedulers())
                .subscribe(new Consumer<MarketCotentData>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull MarketCotentData taskBean) throws Exception {
                        Log.e("addtask", "more task return");
                        mView.addMoreTask(taskBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        Log.e("addtask", "more task error");
                        mView.addMoreTaskFail("");
                    }
                }));
    }

    @Override
    public void getAppAndCateFilter() {
        // Loading is shown before the request, and either showError or the completion callback
        // afterBaseinfo follows it.
        mView.showLoading();
        addSubscribeUntilDestroy(marketManager.grabbasecontents().compose(SchedulersCompat.<BaseInfoData>applyIoSchedulers())
                .subscribe(new Consumer<BaseInfoData>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull BaseInfoData data) throws Exception {
                        // A response code of 1 means success. Any other code goes to showError
                        // with an empty message, yet afterBaseinfo still runs when the stream then
                        // completes.
                        if (data.getCode() == 1) {
                            mView.setBaseInfo(data);
                        } else {
                            mView.showError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.afterBaseinfo();
                    }
                }));
    }

    @Override
    public void getSortFilter() {
        // The five sort options are built in place, so no loading state or subscription is
        // involved and the view receives them at once.
        List<DownlistBean> catelist = new ArrayList<>();
        catelist.add(new DownlistBean(0, "默认", "2131230990", 0, 100));
        catelist.add(new DownlistBean(1, "最新", "2131230991", 0, 100));
        catelist.add(new DownlistBean(2, "最久", "2131230989", 0, 100));
        catelist.add(new DownlistBean(3, "高人气", "2131230991", 0, 100));
        catelist.add(new DownlistBean(4, "低人气", "2131230989", 0, 100));
        mView.addFilter(catelist, 3);
    }

    @Override
    public void getAllFavorite(int ismore) {
        addSubscribeUntilDestroy(marketManager.graballfavoritecontents().compose(SchedulersCompat.<AllFavoriteData>applyIoSchedulers())
                .subscribe(new Consumer<AllFavoriteData>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull AllFavoriteData data) throws Exception {
                        // The response code is not checked here, unlike in the favourite add and
                        // cancel calls.
                        mView.setFavoriteInof(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionHandle.handleException(throwable));
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.afterFavoriteinfo(ismore);
                    }
                }));
    }

    @Override
    public void addFavorite(int favoriteid, final int position) {
        addSubscribeUntilDestroy(marketManager.addfavorite(favoriteid).compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull NormalData taskBean) throws Exception {
                        // The position goes back to the view only on a code of 1, so just that row
                        // is updated; otherwise the server message is shown. A network failure
                        // shows a fixed message instead.
                        if (taskBean.getCode() == 1) {
                            mView.successAddFavorite(position);
                        } else {
                            mView.showerrormsg(taskBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        mView.showerrormsg("收藏失败");
                    }
                }));
    }

    @Override
    public void cancelFavorite(int favoriteid, final int position) {
        addSubscribeUntilDestroy(marketManager.cancelfavorite(favoriteid).compose(SchedulersCompat.<NormalData>applyIoSchedulers())
                .subscribe(new Consumer<NormalData>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull NormalData taskBean) throws Exception {
                        // Uses the same success rule as addFavorite: code 1 reports the position,
                        // and anything else shows the server message.
                        if (taskBean.getCode() == 1) {
                            mView.successCancelFavorite(position);
                        } else {
                            mView.showerrormsg(taskBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        mView.showerrormsg("取消收藏失败");
                    }
                }));
    }
}
