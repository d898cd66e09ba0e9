package com.evmeno.assist.module.main.mutitask;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.GroupData;
import com.evmeno.assist.network.entity.InviteinfoData;
import com.evmeno.assist.network.entity.MutiTaskData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.assist.view.MyPullToRefreshListener;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Multi-task screen: the list of multi-tasks (each a set of apps), paged by 10 with pull to
 * refresh. Tapping a task lists its apps and asks for the hours of the day to be online for them;
 * going online is followed by joining a group and fetching the invite codes to use in those apps. "更多" lists
 * the supported apps with their install state, "分享" and the banner open the invite screen.
 */
public class MutiTaskActivity extends BaseActivity<MutiTaskPresenter> implements MutiTaskContract.IMutiTaskView {

    RelativeLayout rlBack;
    TextView rlTitle;
    LinearLayout share;
    LinearLayout more;
    RecyclerView rvMutitask;
    SuperSwipeRefreshLayout swipe;
    ProgressLayout progressLayout;
    Banner banner;

    private int offset = 0;
    private final int limit = 10;
    private MutiTaskAdapter mutiTaskAdapter;
    private MyPullToRefreshListener pullToRefreshListener;
    private MutiTaskSupportAppDialog supportAppDialog;

    /** The hours last picked for going online, 0 to 24. */
    private int runtime = 0;
    private int endtime = 24;
    /** The apps of the task being put online; their invite codes are fetched afterwards. */
    private String curappids = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_mutitask;
    }

    @Override
    protected MutiTaskPresenter getPresenter() {
        return new MutiTaskPresenter(mContext, this);
    }

    @Override
    protected void initEventAndData() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlTitle.setText("多任务");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InviteActivity.class));
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupportAppDialog();
            }
        });

        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.invitereward);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imgs);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                startActivity(new Intent(mContext, InviteActivity.class));
            }
        });
        banner.start();

        pullToRefreshListener = new MyPullToRefreshListener(mContext, swipe);
        pullToRefreshListener.setOnRefreshListener(new MyPullToRefreshListener.OnRefreshListener() {
            @Override
            public void refresh() {
                offset = 0;
                mPresenter.getMutiTask();
            }
        });
        swipe.setOnPullRefreshListener(pullToRefreshListener);

        rvMutitask.setLayoutManager(new LinearLayoutManager(mContext));
        mutiTaskAdapter = new MutiTaskAdapter();
        rvMutitask.setAdapter(mutiTaskAdapter);
        mutiTaskAdapter.setItemClickListener(new MutiTaskAdapter.OnTaskClickListener() {
            @Override
            public void onClick(MutiTaskBean.TaskBean item, int pos) {
                showRegisterDialog(item);
            }
        });
        mutiTaskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page starts 10 past the current offset, which advances only when a
                // page arrives.
                mPresenter.getMoreMutiTask(offset + limit, limit);
            }
        }, rvMutitask);

        // The list is requested once the base info, which gives the apps' icons, is in.
        mPresenter.getBaseInfo();
    }

    /**
     * Asks for the hours to be online for the task's apps, then goes online for them.
     */
    private void showRegisterDialog(final MutiTaskBean.TaskBean item) {
        final Dialog dialog = new Dialog(mContext);
        View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_registonline, null);
        TextView title = content.findViewById(R.id.title);
        title.setText(item.getTitle() == null ? "选择上线时段" : item.getTitle() + " - 选择上线时段");

        // The task's apps with whether each is installed; a missing one can be fetched from the
        // market.
        RecyclerView applist = content.findViewById(R.id.rv_applist);
        applist.setLayoutManager(new LinearLayoutManager(mContext));
        final ApplistAdapter applistAdapter = new ApplistAdapter(R.layout.item_applist,
                applist(item.getAppids() == null ? "" : item.getAppids()), mContext);
        applistAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AppListData app = applistAdapter.getItem(position);
                if (view.getId() == R.id.download && app.isinstall == 0) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.apppkgname)));
                    } catch (Exception e) {
                        SnackbarUtils.Long(view, "打开应用市场失败！请确认手机中已安装应用市场").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                    }
                }
            }
        });
        applist.setAdapter(applistAdapter);

        final TextView rangetxt = content.findViewById(R.id.rangetxt);

        RangeSeekBar rangebar = content.findViewById(R.id.rangebar);
        // The range is set before the listener, so the hours picked last time are kept.
        rangebar.setRange(0, 24);
        rangebar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Whole hours only.
                runtime = Math.round(leftValue);
                endtime = Math.round(rightValue);
                rangetxt.setText("每天 " + runtime + ":00 - " + endtime + ":00 在线");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                view.setValue(runtime, endtime);
            }
        });
        rangebar.setValue(runtime, endtime);

        content.findViewById(R.id.closedialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endtime <= runtime) {
                    SnackbarUtils.Long(rangetxt, "在线时段至少为一小时").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                    return;
                }
                dialog.dismiss();
                curappids = item.getAppids() == null ? "" : item.getAppids();
                mPresenter.registonline(curappids, runtime, endtime);
            }
        });

        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Lists the apps of the base info with whether each is installed, under the "更多" button.
     */
    private void showSupportAppDialog() {
        if (supportAppDialog == null) {
            supportAppDialog = new MutiTaskSupportAppDialog(mContext);
        }
        List<AppListData> apps = applist(null);
        supportAppDialog.refreshcontents(apps);
        if (!supportAppDialog.isShowing()) {
            // Measured first, so the popup's right edge can be lined up with the button's.
            supportAppDialog.preMeasure();
            int xoff = more.getWidth() - supportAppDialog.getContentView().getMeasuredWidth();
            supportAppDialog.showAsDropDown(more, xoff, 0);
        }
    }

    /**
     * The apps of the base info, all of them or only those in appids, with whether each is
     * installed.
     */
    private List<AppListData> applist(String appids) {
        List<String> pkgnames = new ArrayList<>();
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            pkgnames.add(info.packageName);
        }
        List<String> ids = appids == null ? null : Arrays.asList(appids.trim().split("\\s*,\\s*"));
        List<AppListData> apps = new ArrayList<>();
        if (App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData() != null
                && App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
            for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                if (ids != null && !ids.contains(String.valueOf(bean.getId()))) {
                    continue;
                }
                AppListData ld = new AppListData();
                ld.appname = bean.getName();
                ld.appimgurl = bean.getImgurl();
                ld.appdownloadurl = bean.getInstallurl();
                ld.apppkgname = bean.getPkgname();
                ld.powerreward = bean.getPowerreward();
                ld.isinstall = pkgnames.contains(bean.getPkgname()) ? 1 : 0;
                apps.add(ld);
            }
        }
        return apps;
    }

    private String appname(int appid) {
        if (App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData() != null
                && App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
            for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                if (bean.getId() == appid) {
                    return bean.getName();
                }
            }
        }
        return "应用" + appid;
    }

    /**
     * Builds the rows of one page, taking each app's icon from the base info. Ids that are not
     * numbers or not in the base info get no icon.
     */
    private List<MutiTaskBean.TaskBean> transformdata(MutiTaskData data) {
        List<MutiTaskBean.TaskBean> list = new ArrayList<>();
        if (data == null || data.getData() == null) {
            return list;
        }
        for (MutiTaskData.DataBean bean : data.getData()) {
            List<String> imgs = new ArrayList<>();
            if (bean.getAppids() != null && !bean.getAppids().equals("")
                    && App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData() != null
                    && App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
                for (String id : bean.getAppids().split(",")) {
                    int appid;
                    try {
                        appid = Integer.parseInt(id.trim());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    for (BaseInfoData.DataBean.AppdataBean app : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                        if (app.getId() == appid) {
                            imgs.add(app.getImgurl());
                            break;
                        }
                    }
                }
            }
            list.add(new MutiTaskBean.TaskBean(bean.getTitle(), bean.getExecspent(), bean.getReward(),
                    bean.getIsvip(), bean.getAppids(), imgs));
        }
        return list;
    }

    @Override
    public void setBaseinfo(BaseInfoData data) {
        if (data != null && data.getCode() == 1) {
            App.getApp().setCurbaseinfo(data);
        }
    }

    @Override
    public void afterBaseinfo() {
        offset = 0;
        mPresenter.getMutiTask();
    }

    @Override
    public void addMutiTask(MutiTaskData data) {
        offset = 0;
        mutiTaskAdapter.setNewData(transformdata(data));
        rvMutitask.scrollToPosition(0);
    }

    @Override
    public void addMoreMutiTask(MutiTaskData data) {
        // An empty page ends load-more; offset stays where it was.
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            mutiTaskAdapter.loadMoreEnd();
        } else {
            offset += limit;
            mutiTaskAdapter.addData(transformdata(data));
            mutiTaskAdapter.loadMoreComplete();
        }
    }

    @Override
    public void addMoreMutiTaskFail(String errMsg) {
        mutiTaskAdapter.loadMoreFail();
    }

    @Override
    public void successRegister() {
        SnackbarUtils.Short(rvMutitask, "上线成功").confirm().messageCenter().gravityFrameLayout(Gravity.TOP).show();
        mPresenter.fetchandregistingroup();
    }

    @Override
    public void failRegister() {
        showerrormsg("上线失败,请检查网络是否正常");
    }

    @Override
    public void successfetch(GroupData data) {
        // In a group, the invite codes of the task's apps are what to sign up with.
        mPresenter.fetchinvitecodes(curappids);
    }

    @Override
    public void failfetch() {
        showerrormsg("加入任务组失败,请稍后再试");
    }

    @Override
    public void successfetchinvitecodes(InviteinfoData data) {
        if (data == null || data.getCode() != 1) {
            showerrormsg(data == null || data.getMsg() == null ? "获取邀请码失败" : data.getMsg());
            return;
        }
        if (data.getData() == null || data.getData().size() == 0) {
            showerrormsg("暂无可用的邀请码");
            return;
        }
        StringBuilder show = new StringBuilder();
        final StringBuilder codes = new StringBuilder();
        for (InviteinfoData.DataBean bean : data.getData()) {
            if (show.length() > 0) {
                show.append("\n");
                codes.append("\n");
            }
            show.append(appname(bean.getAppid())).append(": ").append(bean.getInvitecode());
            codes.append(bean.getInvitecode());
        }
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("注册应用时请填写以下邀请码")
                .setMessage(show.toString())
                .addAction("复制", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("invitecodes", codes.toString()));
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void showerrormsg(String msg) {
        SnackbarUtils.Long(rvMutitask, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    @Override
    public void showLoading() {
        if (!progressLayout.isContent())
            progressLayout.showLoading();
    }

    @Override
    public void showContent() {
        pullToRefreshListener.refreshDone();
        if (!progressLayout.isContent())
            progressLayout.showContent();
    }

    @Override
    public void showError(String errorMsg) {
        pullToRefreshListener.refreshDone();
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offset = 0;
                mPresenter.getBaseInfo();
            }
        });
    }
}
