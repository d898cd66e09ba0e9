/*
 * Shows a paged, filterable list of items fetched through AllinsPresenter, and lets the user copy
 * one item with its steps into the local Realm store. initEventAndData wires the views and asks
 * the presenter for filters. setBaseInfo and addFilter fill the app and sort choices,
 * afterBaseinfo requests the first page, and successgrabins and successgrabmoreins fill the
 * adapter while offset tracks how far paging has gone. Confirming a row in FinalAddInsStepPop
 * calls graboneins; successgraboneins writes the steps and the item, then requests interfaces,
 * public codes and a word split, which later callbacks upsert. Login is handled by refreshuser,
 * the token refresh and a lazily built dialog offering SecVerify one-key login or SMS code login,
 * gated by waitingstate.
 */
package com.evmeno.assist.module.main.allins;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.gui.RegisterPage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.cet.CetActivity;
import com.evmeno.assist.module.main.insmarket.FinalAddInsStepPop;
import com.evmeno.assist.module.main.market.DownlistBean;
import com.evmeno.assist.module.main.market.ImgCheckableDialogBuilder;
import com.evmeno.assist.network.entity.AllAppInterfacesData;
import com.evmeno.assist.network.entity.AllPubliccodeData;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.InsData;
import com.evmeno.assist.network.entity.OneInsData;
import com.evmeno.assist.network.entity.PubliccodeData;
import com.evmeno.assist.network.entity.SplitWordData;
import com.evmeno.assist.network.entity.SubjectData;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.RSAUtil;
import com.evmeno.assist.tool.UiUtils;
import com.evmeno.assist.ui.works.InsElement;
import com.evmeno.assist.ui.works.InterfaceElement;
import com.evmeno.assist.ui.works.PubliccodeElement;
import com.evmeno.assist.ui.works.SplitwordElement;
import com.evmeno.assist.ui.works.StepElement;
import com.evmeno.assist.ui.xpop.XPopup;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

import io.realm.Realm;
import io.realm.Sort;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The view side of AllinsContract: every network result arrives through one of the overridden
 * callbacks below, which read and write the shared App singleton and App.realminstance.
 */
public class AllinsActivity extends BaseActivity<AllinsPresenter> implements AllinsContract.IAllinsView {

    private RecyclerView insmarket;
    private ProgressLayout progressLayout;
    private SuperSwipeRefreshLayout swipe;

    ImageView imgSort;
    ImageView imgApp;

    /**
     * Pixel height (60dp, set in initRv) that the summed scroll distance must pass before the
     * pinned filter bar llFilter is shown.
     */
    private int mBannerHeight;
    /**
     * Running sum of vertical scroll deltas since the last first-page load; successgrabins resets
     * it to 0.
     */
    private int mDistanceY;
    TextView tvApp;
    TextView tvSort;
    private LinearLayout llFilter;

    ConstraintLayout constraintSort;
    ConstraintLayout constraintApp;

    /**
     * Pinned copies of the header filter controls, found by the same view ids inside llFilter;
     * both copies get the same label text so the pinned bar always shows the current selection.
     */
    ConstraintLayout filconstraintSort;
    ConstraintLayout filconstraintApp;
    TextView filtvApp;
    TextView filtvSort;

    protected MyPullToRefreshListener pullToRefreshListener;

    private LinearLayoutManager llm;

    private AllinsAdapter allinsAdapter;

    private LinearLayout backlayout;

    /**
     * Choices for the two filter dialogs; null until addFilter stores them, and each dialog
     * returns without showing while its list is null or empty.
     */
    private List<DownlistBean> appfilterdata;
    private List<DownlistBean> sortfilterdata;

    /**
     * Set to 1 just before a login request (runlog or onekeylogin) so showLoginRemindDlalog
     * returns early; the presenter writes it back through setwaitingloginstate.
     */
    private int waitingstate;

    private Dialog bottomloginDialog;
    private BottomViewHolder bottomViewHolder;

    private QMUITipDialog tipDialog;

    /**
     * Popup for a tapped row; its confirm callback starts the copy of that item through
     * graboneins.
     */
    private FinalAddInsStepPop finalAddInsStepPop;
    private QMUITipDialog successaddDialog, failaddDialog;

    private String seletedApp;
    private String seletedSort;
    /**
     * Title confirmed in the popup; successgraboneins falls back to the server title when this is
     * null or empty, and the same value is the lookup key for the word-split cache.
     */
    private String curinstitle;

    /**
     * offset is the start index of the last loaded page and limit is the page size. Load-more asks
     * for offset + 12, and offset grows by 12 only after a non-empty page arrives: 0, request at
     * 12, offset 12, next request at 24.
     */
    private int offset = 0;
    private int limit = 12;

    /**
     * Callback handed to the SMS RegisterPage in sendCode; it receives the verified phone number.
     */
    private EventHandler eventHandler;

    /**
     * Ids of the chosen app and sort entry, 0 meaning the all/default entry; both are sent with
     * every page request.
     */
    private int seletedAppId = 0;
    private int seletedSortId = 0;

    /**
     * Finds the views, builds the list and popups, then issues the two filter requests. initRv
     * must run before createHeaderListener because constraintApp and constraintSort are only
     * assigned inside initRv; swapping them would throw a NullPointerException.
     */
    @Override
    protected void initEventAndData() {
        backlayout = (LinearLayout) findViewById(R.id.gobacklayout);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        swipe = (SuperSwipeRefreshLayout) findViewById(R.id.swipe);
        insmarket = (RecyclerView) findViewById(R.id.insmarket);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        waitingstate = 0;
        pullToRefreshListener = new MyPullToRefreshListener(mContext, swipe);
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                // Pull-to-refresh restarts paging at 0 and goes through the filter request instead
                // of grabins; in this class grabins is issued only from afterBaseinfo.
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
        swipe.setOnPullRefreshListener(pullToRefreshListener);
        initRv();

        // Both tip dialogs are built once and reused by successgraboneins, which dismisses them
        // after 2 seconds.
        successaddDialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord("添加成功").create();
        failaddDialog = new QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).setTipWord("添加失败，请检查网络").create();

        createHeaderListener();

        finalAddInsStepPop = (FinalAddInsStepPop) new XPopup.Builder(mContext).moveUpToKeyboard(true)
                .asCustom(new FinalAddInsStepPop(mContext));

        finalAddInsStepPop.setOnAddInsOperLisener(new FinalAddInsStepPop.OnAddInsOperLisener() {
            @Override
            public void OnAddInsOperClick(int insid, String title) {
                // The popup is closed before the request, and the title is kept so
                // successgraboneins can use it when the result arrives.
                finalAddInsStepPop.dismiss();
                curinstitle = title;
                mPresenter.graboneins(insid);
            }
        });

        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // A result of -1 is taken as a verified number, and data is read as a map with
                // "country" and "phone" keys; any other result only shows a toast.
                if (result == -1) {
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    String countryCode = (String) phoneMap.get("country");
                    String phone = (String) phoneMap.get("phone");
                    try {
                        // The phone number is encrypted with this embedded key string before it
                        // goes to runlog; the country code read above is not sent.
                        String pubkey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0M4m1nh9VUKd8SdwvRw6SPdj6N0H7f77E7mb5W/6J1n1VI2hn0w2H4NatvatQEC6HwcAhtMFwNQsWfdCOWXqbwwub/ENsA07E8i77TNBHAPgjLt9gw5Qg2oDJYBIlJoc8XN8ifTfEJNzy6rLzt8DNtnClCxUq8XX95yLO+owKXwIDAQAB";
                        String encodephone = RSAUtil.encryptByPublicKey(phone, pubkey);
                        // Random six-digit number: (r * 9 + 1) lies in [1, 10) for r in [0, 1), so
                        // the product lies in [100000, 1000000); for example r = 0.5 gives 5.5 *
                        // 100000 = 550000.
                        int numcode = (int) ((Math.random() * 9 + 1) * 100000);
                        waitingstate = 1;
                        mPresenter.runlog(encodephone, "" + numcode, App.getApp().getInviterId());
                    } catch (Exception e) {
                        // If encryption throws, waitingstate was never set to 1 and no login
                        // request is sent; the exception is only printed.
                        e.printStackTrace();
                    }
                } else {
                    showToastMsg("不能获取验证码");
                }
            }
        };
        // Both filters are requested at start; in this class only the app list is built
        // (setBaseInfo), while addFilter also accepts type 3 for the sort list.
        mPresenter.getAppAndCateFilter();
        mPresenter.getSortFilter();
    }

    /**
     * Linear search of the cached base info for the app id, stopping at the first match. Returns
     * an empty string when base info or its app list is missing or no entry has that id.
     */
    public String getimgfromappid(int appid) {
        String result = "";
        if (App.getApp().getCurbaseinfo() == null || App.getApp().getCurbaseinfo().getData().getAppdata() == null) {
            return result;
        }

        for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
            if (appid == bean.getId()) {
                result = bean.getImgurl();
                break;
            }
        }

        return result;
    }

    /**
     * Opens the app-filter dialog with the row whose id equals seletedAppId checked; row 0 is
     * checked when no row matches.
     */
    private void appItemClickEvent() {
        if (appfilterdata == null || appfilterdata.size() == 0) {
            return;
        }

        String[] selarr = new String[appfilterdata.size()];
        String[] selurlarr = new String[appfilterdata.size()];

        int selindex = 0;

        for (int i = 0; i < appfilterdata.size(); i++) {
            selarr[i] = appfilterdata.get(i).getName();
            selurlarr[i] = appfilterdata.get(i).getImgurl();
            // A later row with the same id overrides an earlier one, so with duplicate ids the
            // last one is checked.
            if (appfilterdata.get(i).getId() == seletedAppId) {
                selindex = i;
            }
        }

        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(selindex)
                .addItems(selarr, selurlarr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedApp = appfilterdata.get(which).getName();
                        seletedAppId = appfilterdata.get(which).getId();
                        // A new choice restarts paging and reloads through the filter request. Id
                        // 0 shows the fixed label instead of the entry name, and the header and
                        // the pinned bar get the same text.
                        offset = 0;
                        if (appfilterdata.get(which).getId() == 0) {
                            tvApp.setText("全部应用");
                            filtvApp.setText("全部应用");
                        } else {
                            tvApp.setText(appfilterdata.get(which).getName());
                            filtvApp.setText(appfilterdata.get(which).getName());
                        }

                        mPresenter.getAppAndCateFilter();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Works like the app dialog, except the checked row is the position equal to seletedSortId
     * rather than the row matched by id.
     */
    private void sortItemClickEvent() {
        if (sortfilterdata == null || sortfilterdata.size() == 0) {
            return;
        }
        String[] selarr = new String[sortfilterdata.size()];
        String[] selurlarr = new String[sortfilterdata.size()];
        for (int i = 0; i < sortfilterdata.size(); i++) {
            selarr[i] = sortfilterdata.get(i).getName();
            selurlarr[i] = sortfilterdata.get(i).getImgurl();
        }

        new ImgCheckableDialogBuilder(mContext)
                .setCheckedIndex(seletedSortId)
                .addItems(selarr, selurlarr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        seletedSort = sortfilterdata.get(which).getName();
                        seletedSortId = sortfilterdata.get(which).getId();
                        offset = 0;
                        if (sortfilterdata.get(which).getId() == 0) {
                            tvSort.setText("排序");
                            filtvSort.setText("排序");
                        } else {
                            tvSort.setText(sortfilterdata.get(which).getName());
                            filtvSort.setText(sortfilterdata.get(which).getName());
                        }
                        mPresenter.getAppAndCateFilter();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Header controls open the same dialogs as the pinned-bar controls wired in initRv, so either
     * copy of the filter bar behaves the same.
     */
    private void createHeaderListener() {
        constraintApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appItemClickEvent();
            }
        });

        constraintSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortItemClickEvent();
            }
        });
    }

    /**
     * Sets up the adapter and paging, row taps, the list header holding the filter controls, and
     * scroll tracking that swaps in the pinned copy of that filter bar once the header scrolls
     * away.
     */
    private void initRv() {

        allinsAdapter = new AllinsAdapter(mContext);
        llm = new LinearLayoutManager(mContext);
        insmarket.setLayoutManager(llm);
        insmarket.setAdapter(allinsAdapter);
        allinsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Next page starts 12 past the last loaded offset; the second argument is always
                // 0, as in afterBaseinfo.
                mPresenter.grabmoreins(seletedAppId, 0, seletedSortId, offset + 12, limit);
            }
        }, insmarket);

        allinsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("d", "click position " + position);
                // Fills the popup with the tapped row's id, title, description and app image;
                // nothing is stored until the popup's confirm callback fires.
                InsData.DataBean bean = allinsAdapter.getData().get(position);
                finalAddInsStepPop.setPopData(bean.getId(), bean.getTitle(), bean.getDescription(), getimgfromappid(bean.getAppid()));
                finalAddInsStepPop.show();
            }
        });

        insmarket.setNestedScrollingEnabled(false);

        // Inflated against the list's parent for layout params but not attached (false);
        // addHeaderView below attaches it to the adapter.
        View header = LayoutInflater.from(mContext).inflate(R.layout.layout_market_pinned_header_white, (ViewGroup) insmarket.getParent(), false);

        tvApp = header.findViewById(R.id.tv_area);
        imgApp = header.findViewById(R.id.tv_area_arrow);
        tvSort = header.findViewById(R.id.tv_brand);
        imgSort = header.findViewById(R.id.tv_brand_arrow);
        constraintApp = header.findViewById(R.id.constraint_app);
        constraintSort = header.findViewById(R.id.constraint_sort);

        /******* handle  fixed header**************************************/

        filconstraintApp = llFilter.findViewById(R.id.constraint_app);
        filconstraintSort = llFilter.findViewById(R.id.constraint_sort);
        filtvApp = llFilter.findViewById(R.id.tv_area);
        filtvSort = llFilter.findViewById(R.id.tv_brand);

        filconstraintApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appItemClickEvent();
            }
        });

        filconstraintSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortItemClickEvent();
            }
        });

        allinsAdapter.addHeaderView(header);
        mBannerHeight = UiUtils.dp2px(mContext, 60f);

        insmarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.e("d", "mBannerHeight " + mBannerHeight + " mDistanceY " + mDistanceY);
                // Visibility is decided from the distance summed before this event's dy is added.
                // With mBannerHeight 180 and mDistanceY 170, an event with dy 20 still hides the
                // bar, and the next event shows it.
                if (mBannerHeight >= mDistanceY) {
                    llFilter.setVisibility(View.GONE);
                } else {
                    llFilter.setVisibility(View.VISIBLE);
                }
                mDistanceY += dy;
            }
        });
    }

    @Override
    protected AllinsPresenter getPresenter() {
        return new AllinsPresenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_allins;
    }

    /**
     * Marks the pending load-more as failed in the adapter; offset is left unchanged.
     */
    @Override
    public void addMoreFail(String errMsg) {
        allinsAdapter.loadMoreFail();
    }

    /**
     * First-page result: ignored until base info is cached, since row images are resolved from it.
     * It replaces the list and resets offset and the scroll sum, and it scrolls to the top only
     * when rows arrived.
     */
    @Override
    public void successgrabins(InsData data) {
        if (App.getApp().getCurbaseinfo() == null) {
            return;
        }
        if (data == null) {
            return;
        }

        offset = 0;
        if (data.getData().size() > 0) {
            Log.e("d", "data size " + data.getData().size());
            allinsAdapter.setNewData(data.getData());
            insmarket.scrollToPosition(0);
            mDistanceY = 0;
        } else {
            Log.e("d", "data size " + data.getData().size());
            allinsAdapter.setNewData(data.getData());
            mDistanceY = 0;
        }
    }

    /**
     * A null or empty page ends paging in the adapter. Otherwise offset advances by 12, matching
     * the request made in onLoadMoreRequested, and the rows are appended.
     */
    @Override
    public void successgrabmoreins(InsData data) {
        if (App.getApp().getCurbaseinfo() == null) {
            return;
        }
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            allinsAdapter.loadMoreEnd();
        } else {
            offset = offset + 12;
            allinsAdapter.addData(data.getData());
            allinsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void successgrabsubjects(SubjectData data) {

    }

    /**
     * Copies a fetched item into Realm: shows the success tip, appends the item after the highest
     * stored pos, and writes steps and item in one transaction. It then requests interfaces,
     * public codes and a word split; a null result shows the failure tip instead.
     */
    @Override
    public void successgraboneins(final OneInsData data) {
        if (data != null && data.getData() != null) {
            successaddDialog.show();
            // The tip is dismissed 2000 ms later through progressLayout's message queue, but only
            // if it is still showing.
            progressLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (successaddDialog.isShowing()) {
                        successaddDialog.dismiss();
                    }
                }
            }, 2000);
            App.getApp().setNeedrefreshlist(1);
            // The new item goes one past the highest stored pos: a highest pos of 4 gives 5, and
            // an empty table gives 0.
            InsElement maxele = App.realminstance.where(InsElement.class)
                    .sort("pos", Sort.DESCENDING)
                    .findFirst();
            int maxindex = 0;
            if (maxele != null) {
                maxindex = maxele.getPos() + 1;
            }
            final int finalmaxindex = maxindex;

            // The transaction body fills this list with two comma lists; a final list is used
            // because the anonymous class cannot reassign a local.
            final List<String> parts = new ArrayList<>();
            App.realminstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    List<StepElement> allsteps = new ArrayList<>();
                    StringBuilder stepidstr = new StringBuilder();
                    int pos = 0;
                    String interstrs = "";
                    String pubids = "";
                    Set<Integer> intersets = new HashSet<>();
                    Set<Integer> pubsets = new HashSet<>();
                    // Each step's innerindex is its position in the server's order, starting at 0.
                    for (OneInsData.DataBean.StepinfosBean bean : data.getData().getStepinfos()) {
                        StepElement stepElement = new StepElement();
                        stepElement.setStepid(bean.getId());
                        stepElement.setAppid(bean.getAppid());
                        stepElement.setCode(bean.getCode());
                        stepElement.setCodeexplain(bean.getCodeexplain());
                        stepElement.setDescription(bean.getDescription());
                        stepElement.setInterfaceid(bean.getInterfaceid());
                        stepElement.setTitle(bean.getTitle());
                        stepElement.setVersion(bean.getVersion());
                        stepElement.setInnerindex(pos);
                        // Comma-joins each StepElement's getId(), with no separator before the
                        // first: ids 3 and 8 give "3,8".
                        if (stepidstr.toString().equals("")) {
                            stepidstr.append(stepElement.getId());
                        } else {
                            stepidstr.append(",").append(stepElement.getId());
                        }

                        allsteps.add(stepElement);

                        pos++;

                        // The sets keep each interface id and each app id once, in first-seen
                        // order: interface ids 7, 7, 9 give "7,9".
                        if (!intersets.contains(bean.getInterfaceid())) {
                            if (!interstrs.equals("")) {
                                interstrs = interstrs + ",";
                            }
                            interstrs = interstrs + bean.getInterfaceid();
                            intersets.add(bean.getInterfaceid());
                        }

                        if (!pubsets.contains(bean.getAppid())) {
                            if (!pubids.equals("")) {
                                pubids = pubids + ",";
                            }
                            pubids = pubids + bean.getAppid();
                            pubsets.add(bean.getAppid());
                        }
                    }

                    parts.add(interstrs);
                    parts.add(pubids);

                    // Steps are upserted before the item that lists their ids; copyToRealmOrUpdate
                    // replaces any object that has the same primary key.
                    for (StepElement step : allsteps) {
                        realm.copyToRealmOrUpdate(step);
                    }

                    InsElement insElement = new InsElement();
                    insElement.setInsid(data.getData().getId());
                    insElement.setAppid(data.getData().getAppid());
                    insElement.setDescription(data.getData().getDescription());
                    insElement.setStepids(stepidstr.toString());
                    insElement.setPos(finalmaxindex);
                    // Newly added items are stored with inpannel 0.
                    insElement.setInpannel(0);
                    insElement.setAppurl(getimgfromappid(data.getData().getAppid()));
                    // The popup title wins; otherwise the server title is used and copied into
                    // curinstitle, so the split-word lookup below has a key.
                    if (curinstitle == null || curinstitle.equals("")) {
                        insElement.setTitle(data.getData().getTitle());
                        curinstitle = data.getData().getTitle();
                    } else {
                        insElement.setTitle(curinstitle);
                    }
                    realm.copyToRealmOrUpdate(insElement);
                }
            });

            // parts holds two entries once the transaction body has run, so both requests are sent
            // even for empty lists; the check skips them if the body did not run.
            if (parts.size() > 1) {
                mPresenter.grabinterfacesbyids(parts.get(0));
                mPresenter.grabpubliccodebyids(parts.get(1));
            }

            // A word split is requested only when no SplitwordElement already has this title as
            // its content.
            SplitwordElement splitwordElement = App.realminstance.where(SplitwordElement.class)
                    .equalTo("content", curinstitle)
                    .findFirst();

            if (splitwordElement == null) {
                mPresenter.grabsplitresult(curinstitle);
            }
        } else {
            failaddDialog.show();
            progressLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (failaddDialog.isShowing()) {
                        failaddDialog.dismiss();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void showerror(String errorMsg) {

    }

    @Override
    public void successgrabinterfacesbyapp(AllAppInterfacesData data) {

    }

    @Override
    public void successgrabpubliccode(PubliccodeData data) {

    }

    /**
     * Upserts interfaces by id: a missing id is inserted, an existing one is overwritten only when
     * its version differs, and an equal version is left alone. Each write runs in its own
     * transaction.
     */
    @Override
    public void successgrabinterfacesbyids(AllAppInterfacesData data) {
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            return;
        }

        for (AllAppInterfacesData.DataBean bean : data.getData()) {
            final InterfaceElement interfaceElement = App.realminstance.where(InterfaceElement.class)
                    .equalTo("id", bean.getId()).findFirst();
            if (interfaceElement == null) {
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        InterfaceElement element = new InterfaceElement();
                        element.setId(bean.getId());
                        element.setVersion(bean.getVersion());
                        element.setTitle(bean.getTitle());
                        element.setRecode(bean.getRecode());
                        element.setQuitcode(bean.getQuitcode());
                        element.setParentids(bean.getParentids());
                        element.setEntercodes(bean.getEntercodes());
                        element.setAppid(bean.getAppid());
                        realm.copyToRealmOrUpdate(element);
                    }
                });
                // A freshly inserted row skips the version comparison below.
                continue;
            }

            if (interfaceElement.getVersion() != bean.getVersion()) {
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The managed object found earlier is modified in place inside the
                        // transaction and then passed to copyToRealmOrUpdate again.
                        interfaceElement.setVersion(bean.getVersion());
                        interfaceElement.setTitle(bean.getTitle());
                        interfaceElement.setRecode(bean.getRecode());
                        interfaceElement.setQuitcode(bean.getQuitcode());
                        interfaceElement.setParentids(bean.getParentids());
                        interfaceElement.setEntercodes(bean.getEntercodes());
                        interfaceElement.setAppid(bean.getAppid());
                        realm.copyToRealmOrUpdate(interfaceElement);
                    }
                });
            }
        }
    }

    /**
     * Upserts a single public code whenever data is non-null, with no version comparison.
     */
    @Override
    public void successgrabpubliccodebyid(PubliccodeData data) {
        if (data != null) {
            App.realminstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PubliccodeElement publiccodeElement = new PubliccodeElement();
                    publiccodeElement.setAppid(data.getData().getAppid());
                    publiccodeElement.setCode(data.getData().getCode());
                    publiccodeElement.setId(data.getData().getId());
                    publiccodeElement.setTitle(data.getData().getTitle());
                    publiccodeElement.setVersion(data.getData().getVersion());
                    realm.copyToRealmOrUpdate(publiccodeElement);
                }
            });
        }
    }

    /**
     * Only code 1 is accepted. The base info is cached in App, and the app filter list is built
     * from it, starting with an "all" entry of id 0.
     */
    @Override
    public void setBaseInfo(BaseInfoData data) {
        if (data == null) {
            return;
        }
        if (data.getCode() == 1) {
            App.getApp().setCurbaseinfo(null);
            App.getApp().setCurbaseinfo(data);
            // handle ui

            if (data.getData().getAppdata() != null && data.getData().getAppdata().size() > 0) {
                List<DownlistBean> applist = new ArrayList<>();
                applist.add(new DownlistBean(0, "全部", "2131230992", 0, 101));
                for (BaseInfoData.DataBean.AppdataBean bean : data.getData().getAppdata()) {
                    String imgurl = bean.getImgurl();
                    // A missing or empty image URL is replaced with a fixed string, so every row
                    // carries an image value.
                    if (bean.getImgurl() == null || bean.getImgurl().equals("")) {
                        imgurl = "2131232089";
                    }
                    applist.add(new DownlistBean(bean.getId(), bean.getName(), imgurl, 0, bean.getPowerreward()));
                }

                // Sorts by getWeigh, descending: weights 10 and 3 give 3 - 10 = -7, so the
                // weight-10 row comes first.
                Collections.sort(applist, new Comparator<DownlistBean>() {
                    @Override
                    public int compare(DownlistBean downlistBean, DownlistBean t1) {
                        return t1.getWeigh() - downlistBean.getWeigh();
                    }
                });

                addFilter(applist, 1);
            }
        }
    }

    /**
     * Requests the first page with the current filters at offset 0, then the user info.
     */
    @Override
    public void afterBaseinfo() {
        mPresenter.grabins(seletedAppId, 0, seletedSortId, 0, limit);
        mPresenter.getUserInfo();
    }

    @Override
    public void addMoreComplete() {
        allinsAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        allinsAdapter.loadMoreEnd();
    }

    /**
     * Type 1 stores the app choices and type 3 the sort choices; any other type is ignored. The
     * list is kept as passed, not copied.
     */
    @Override
    public void addFilter(List<DownlistBean> filterBean, int type) {
        if (type == 1) {
            this.appfilterdata = filterBean;
        } else if (type == 3) {
            this.sortfilterdata = filterBean;
        }
    }

    /**
     * Switches to the loading view only while the content view is not shown, so a refresh over an
     * existing list does not blank it.
     */
    @Override
    public void showLoading() {
        if (!progressLayout.isContent()) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void showContent() {
        pullToRefreshListener.refreshDone();
        if (!progressLayout.isContent()) {
            progressLayout.showContent();
        }
    }

    /**
     * The error view's retry resets paging and restarts from the filter request, the same as
     * pull-to-refresh.
     */
    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offset = 0;
                mPresenter.getAppAndCateFilter();
            }
        });
    }

    /**
     * Same insert-or-update-by-version rule as successgrabinterfacesbyids, applied to public
     * codes.
     */
    @Override
    public void successgrabpubliccodebyids(AllPubliccodeData data) {
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            return;
        }

        for (AllPubliccodeData.DataBean bean : data.getData()) {
            final PubliccodeElement publiccodeElement = App.realminstance.where(PubliccodeElement.class)
                    .equalTo("id", bean.getId())
                    .findFirst();
            if (publiccodeElement == null) {
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        PubliccodeElement element = new PubliccodeElement();
                        element.setId(bean.getId());
                        element.setVersion(bean.getVersion());
                        element.setTitle(bean.getTitle());
                        element.setCode(bean.getCode());
                        element.setAppid(bean.getAppid());
                        realm.copyToRealmOrUpdate(element);
                    }
                });
                continue;
            }
            if (publiccodeElement.getVersion() != bean.getVersion()) {
                App.realminstance.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        publiccodeElement.setAppid(bean.getAppid());
                        publiccodeElement.setCode(bean.getCode());
                        publiccodeElement.setTitle(bean.getTitle());
                        publiccodeElement.setVersion(bean.getVersion());
                        realm.copyToRealmOrUpdate(publiccodeElement);
                    }
                });
            }
        }
    }

    /**
     * With no current user or success not 1, the checktokenexpire result picks the action: 2 or 3
     * opens the login dialog, 1 refreshes the token and 0 reports the network. With a user,
     * anything but 2 refreshes the token on 1 and closes an open login dialog.
     */
    @Override
    public void refreshuser(int success) {
        if (App.getApp().getCurrentuser() == null || success != 1) {
            int check = App.getApp().checktokenexpire();
            if (check == 2) {
                showLoginRemindDlalog();
            } else if (check == 1) {
                mPresenter.refreshtoken();
            } else if (check == 3) {
                showLoginRemindDlalog();
            } else if (check == 0) {
                showerror("网络不太好哦~请检查网络");
            }
        } else {
            int check = App.getApp().checktokenexpire();
            if (check != 2) {
                if (check == 1) {
                    mPresenter.refreshtoken();
                }
                App.getApp().getCurrentuser().getData().getUserinfo();
                if (bottomloginDialog != null && bottomloginDialog.isShowing()) {
                    bottomloginDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void successrefershtoken(Token token) {
        if (token.getData() != null) {
            SharedPreferences tokenpref = App.getApp().getmUserPref();
            String preftoken = token.getData().getToken();
            SharedPreferences.Editor editor = tokenpref.edit();
            editor.putString("token", preftoken);
            // Absolute expiry in Unix seconds: current milliseconds / 1000 plus expires_in, for
            // example 1,000,000 + 7200 = 1,007,200.
            int expiretime = (int) (new Date().getTime() / 1000) + token.getData().getExpires_in();
            editor.putInt("expiretime", expiretime);
            editor.apply();
        }
    }

    /**
     * Stores the logged-in user, then runs refreshuser's success path to close the login dialog.
     */
    @Override
    public void successlogin(AuUser info) {
        App.getApp().setCurrentuser(info);
        refreshuser(1);
    }

    /**
     * Requests only the permissions not yet granted, with request code 2; nothing is requested
     * when all are granted.
     */
    private void requestPhonestate() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

        List<String> permissionlist = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                permissionlist.add(permissions[i]);
            }
        }

        if (permissionlist.size() > 0) {
            String[] requests = new String[permissionlist.size()];
            for (int i = 0; i < requests.length; i++) {
                requests[i] = permissionlist.get(i);
            }
            ActivityCompat.requestPermissions(mContext, requests, 2);
        }
    }

    /**
     * Reads the mobile-data switch through reflection on ConnectivityManager's non-public
     * getMobileDataEnabled. Any exception yields true, so a failed lookup does not block one-key
     * login.
     */
    public static boolean isMobileEnableReflex(Context context) {
        boolean value = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            value = (boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
            value = true;
        }
        return value;
    }

    /**
     * Shows a loading tip built once, then runs SecVerify. Every callback dismisses the tip; only
     * onComplete marks a login in flight and passes the tokens and the operator to the presenter.
     */
    private void startonekeylogin() {
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(mContext)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载...")
                    .create();
        }

        tipDialog.show();

        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {
                tipDialog.dismiss();
            }

            @Override
            public void onUserCanceled() {
                tipDialog.dismiss();
            }

            @Override
            public void onComplete(VerifyResult data) {
                tipDialog.dismiss();
                waitingstate = 1;
                mPresenter.onekeylogin(data.getToken(), data.getOpToken(), data.getOperator(), App.getApp().getInviterId());
            }

            @Override
            public void onFailure(VerifyException e) {
                tipDialog.dismiss();
                showToastMsg("一键登录失败");
            }
        });
    }

    private void showToastMsg(String msg) {
        Toast t = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);//显示时间长
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Opens the SMS RegisterPage with eventHandler as its callback; the verified number is handled
     * in afterEvent, set up in initEventAndData.
     */
    public void sendCode(Context context) {
        RegisterPage page = new RegisterPage();
        page.setTempCode(null);
        page.setRegisterCallback(eventHandler);
        page.show(context);
    }

    /**
     * The presenter reports the login state; success 0 reopens the reminder, which stays hidden
     * while iswaiting is 1.
     */
    @Override
    public void setwaitingloginstate(int iswaiting, int success) {
        waitingstate = iswaiting;
        if (success == 0) {
            showLoginRemindDlalog();
        }
    }

    /**
     * Returns at once while a login is in flight. The dialog and its holder are built once, but
     * the permission request and click listeners run again on each call, and the dialog is shown
     * only if it is not already showing.
     */
    public void showLoginRemindDlalog() {
        if (waitingstate == 1) {
            return;
        }
        if (bottomloginDialog == null) {
            bottomloginDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_onekeylogin, null);
            bottomloginDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bottomloginDialog.getWindow().setGravity(Gravity.CENTER);
            bottomloginDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            bottomViewHolder = new BottomViewHolder();
            bottomViewHolder.loginbtn = (TextView) content.findViewById(R.id.onekeylogin);
            bottomViewHolder.tiptxt = (TextView) content.findViewById(R.id.tips);
            bottomViewHolder.usercettxt = (TextView) content.findViewById(R.id.usercettxt);
            bottomViewHolder.codelogin = (TextView) content.findViewById(R.id.codelogin);
        }

        if (bottomViewHolder != null) {
            int check = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
            if (check != PackageManager.PERMISSION_GRANTED) {
                requestPhonestate();
            }

            bottomViewHolder.loginbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One-key login needs READ_PHONE_STATE granted and mobile data on; if either
                    // is missing, a toast explains it and the dialog stays open.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        showToastMsg("一键登录功能需要读取电话权限");
                    } else if (!isMobileEnableReflex(mContext)) {
                        showToastMsg("一键登录功能需要打开数据流量");
                    } else {
                        bottomloginDialog.dismiss();
                        startonekeylogin();
                    }
                }
            });

            bottomViewHolder.codelogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomloginDialog.dismiss();
                    sendCode(mContext);
                }
            });

            bottomViewHolder.usercettxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CetActivity.class);
                    startActivity(intent);
                }
            });
        }

        if (bottomloginDialog != null && !bottomloginDialog.isShowing()) {
            bottomloginDialog.show();
            // Fetches the privacy policy asynchronously each time the dialog is shown.
            MobSDK.getPrivacyPolicyAsync(2, new PrivacyPolicy.OnPolicyListener() {
                @Override
                public void onComplete(PrivacyPolicy data) {
                    if (data != null) {
                        String policy = data.getContent();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Caches the word split of a title. It does nothing when there are no items or a
     * SplitwordElement already exists for this text.
     */
    @Override
    public void successsplitword(final SplitWordData data) {
        if (data == null) {
            return;
        }
        if (data.getData() == null || data.getData().getItems().size() <= 0) {
            return;
        }

        SplitwordElement splitwordElement = App.realminstance.where(SplitwordElement.class)
                .equalTo("content", data.getData().getText())
                .findFirst();
        if (splitwordElement == null) {
            App.realminstance.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    SplitwordElement element = new SplitwordElement();
                    element.setContent(data.getData().getText());
                    String buildsplit = "";
                    int isopenapp = 0;
                    // Marks the text as an open-app phrase when it contains either literal phrase.
                    if (data.getData().getText().contains("打开应用") || data.getData().getText().contains("打开app")) {
                        isopenapp = 1;
                    }
                    for (SplitWordData.DataBean.ItemsBean bean : data.getData().getItems()) {
                        // Items tagged d, p, c, u, xc or w are dropped, and in an open-app phrase
                        // so are the words "应用" and "app". The rest are joined with "##": items
                        // A(n), B(u), C(v) give "A##C".
                        if (bean.getPos().equals("d") || bean.getPos().equals("p") || bean.getPos().equals("c") || bean.getPos().equals("u") || bean.getPos().equals("xc") || bean.getPos().equals("w")) {
                            // not append
                        } else if (isopenapp == 1 && (bean.getItem().equals("应用") || bean.getItem().equals("app"))) {
                            //not append
                        } else {
                            if (!buildsplit.equals("")) {
                                buildsplit = buildsplit + "##";
                            }
                            buildsplit = buildsplit + bean.getItem();
                        }
                    }
                    element.setSplitwords(buildsplit);
                    realm.copyToRealmOrUpdate(element);
                }
            });
        }
    }

    /**
     * Holds the login dialog's views, looked up once when showLoginRemindDlalog first builds the
     * dialog; tiptxt gets no listener.
     */
    class BottomViewHolder {
        TextView loginbtn;
        TextView tiptxt;
        TextView usercettxt;
        TextView codelogin;
    }
}
