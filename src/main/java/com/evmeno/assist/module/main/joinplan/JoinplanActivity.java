/*
 * Join-plan application screen. It shows the user's accumulated member days and asks the presenter
 * for the current application status, then shows or hides the invite-code field and submit button
 * according to that status and a duration threshold. Tapping the code field opens a dialog of the
 * apps listed in the cached base info. Each app is marked installed by matching package names, and
 * its row lets the user open a store page or paste a code from the clipboard. Confirming the
 * dialog builds the submit string, and submit hands it to the presenter, whose callbacks update
 * the tips.
 */
package com.evmeno.assist.module.main.joinplan;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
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

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.clientservice.ClientserviceActivity;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.StatusData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.evmeno.util.ClipboardUtil;

import java.util.ArrayList;
import java.util.List;

public class JoinplanActivity  extends BaseActivity<JoinplanPresenter> implements JoinplanContract.IJoinplanView {

    @BindView(R.id.go_back)
    ImageView goback;
    @BindView(R.id.userclient)
    LinearLayout userclient;
    @BindView(R.id.tips)
    TextView tips;


    @BindView(R.id.qrcodes)
    TextView qrcodes;
    @BindView(R.id.submit)
    TextView submit;

    @BindView(R.id.invitetips)
    TextView invitetips;
    @BindView(R.id.memberdays)
    TextView memberdays;

    /**
     * Works as a flag. It is 1 until the first onResume finishes, so the install rescan runs only
     * on later resumes, for example after returning from a store page.
     */
    private int isfirstinit = 1;

    /**
     * Built the first time it is opened and reused afterwards. Its list and adapter keep pasted
     * codes between openings.
     */
    private Dialog mutiTaskSupportAppDialog;
    private MutiTaskSupportViewHolder mutiTaskSupportViewHolder;
    /**
     * Caches the dialog's list and buttons, looked up once when the dialog is built.
     */
    class MutiTaskSupportViewHolder {
        RecyclerView applist;
        TextView close,sure;
    }

    /**
     * Comma-separated app ids from the first base-data entry. While it is null or empty, tapping
     * the code field does nothing.
     */
    private String inviteappids;
    /**
     * Installed package names. It is filled when the dialog is first built and refilled in place
     * on later resumes.
     */
    private List<String> allpkgnames;
    private AppInviteListAdapter appInviteListAdapter;
    /**
     * Stays empty until the dialog is confirmed, so the submit button refuses to send anything
     * before that.
     */
    private String submitinvitecodes = ""; //提交邀请码内容 "appid:code,appid2:code2"

    private int curstatus = 0; // 0 未申请，1 待审核，2 已通过

    @Override
    protected JoinplanPresenter getPresenter() {
        return new JoinplanPresenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_joinplan;
    }

    @Override
    protected void initEventAndData() {

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinplanActivity.this.finish();
            }
        });

        userclient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,ClientserviceActivity.class));
            }
        });

        // Each level of the cached base info is checked before reading. If any level is missing,
        // inviteappids stays null and the code dialog never opens.
        if (App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData() != null) {
            if (App.getApp().getCurbaseinfo().getData().getBasedata() != null && App.getApp().getCurbaseinfo().getData().getBasedata().size() > 0) {
                inviteappids = App.getApp().getCurbaseinfo().getData().getBasedata().get(0).getInviteappids();
            }
        }

        qrcodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSupportAppDialog();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty value means the dialog was never confirmed. A top-aligned error is
                // shown and no request is made.
                if (submitinvitecodes.equals("")) {
                    SnackbarUtils.Long(userclient, "尚未填写邀请码")
                        .danger()
                        .messageCenter()
                        .gravityFrameLayout(Gravity.TOP)
                        .show();

                } else {
                    mPresenter.submitinviteinfos(submitinvitecodes);
                }
            }
        });

        // The member-days line is filled only when the cached user info is complete; otherwise the
        // layout's own text stays.
        if (App.getApp().getCurrentuser() != null && App.getApp().getCurrentuser().getData() != null && App.getApp().getCurrentuser().getData().getUserinfo() != null) {

            memberdays.setText("当前累计充值会员天数:" + App.getApp().getCurrentuser().getData().getUserinfo().getDuration() + "天");

        }

        // The answer arrives in successfetchinviteinfo, which decides which input controls are
        // visible.
        mPresenter.fetchinviteinfos();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped on the resume that follows creation. Later resumes recompute each row's install
        // flag, so a row switches from download to paste once its app has been installed.
        if (isfirstinit == 0) {

            // The package list is only filled while the dialog is being built, so a non-empty list
            // means the adapter exists too.
            if (allpkgnames != null && allpkgnames.size() > 0) {
                // The same list object is cleared and refilled, so the dialog code keeps reading
                // the current list.
                allpkgnames.clear();
                List<PackageInfo> allpkgs = mContext.getPackageManager().getInstalledPackages(0);
                for (int i=0; i<allpkgs.size(); i++) {
                    allpkgs.get(i).applicationInfo.loadLabel(mContext
                        .getPackageManager()).toString();
                    String pkgname = allpkgs.get(i).packageName;
                    allpkgnames.add(pkgname);
                }

                List<AppInviteData> allinvitedata = appInviteListAdapter.getData();
                if (appInviteListAdapter != null && allinvitedata.size() > 0 ) {
                    for (AppInviteData bean : appInviteListAdapter.getData()) {
                        // Example: if a row's package now appears in allpkgnames its flag becomes
                        // 1, and the next bind gives it the paste style.
                        bean.isinstall = ((allpkgnames.contains(bean.apppkgname) == true)? 1:0);
                    }

                    // Passing the adapter its own list redraws every row with the new flags. Codes
                    // already pasted stay, because the same objects are kept.
                    appInviteListAdapter.setNewData(allinvitedata);
                }
            }
        }

        if (isfirstinit == 1) {
            isfirstinit = 0;
        }
    }

    private void showSupportAppDialog()
    {
        if (inviteappids != null &&  inviteappids.equals("") == false) { // 需要邀请应用才显示

            // Everything inside, including the rows, is built only on the first tap. Later taps
            // only show the existing dialog again.
            if (mutiTaskSupportAppDialog == null) {
                mutiTaskSupportAppDialog = new Dialog(mContext);
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_inviteapps,null);
                mutiTaskSupportAppDialog.setContentView(contentView, new ViewGroup
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mutiTaskSupportAppDialog.getWindow().setGravity(Gravity.CENTER);
                mutiTaskSupportAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                mutiTaskSupportViewHolder = new MutiTaskSupportViewHolder();
                mutiTaskSupportViewHolder.applist = contentView.findViewById(R.id.rv_applist);
                mutiTaskSupportViewHolder.close = contentView.findViewById(R.id.closedialog);
                mutiTaskSupportViewHolder.sure = contentView.findViewById(R.id.sure);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                mutiTaskSupportViewHolder.applist.setLayoutManager(linearLayoutManager);

                // The package list is built here the first time it is needed; after that, onResume
                // keeps it current.
                if (allpkgnames == null || allpkgnames.size() == 0) {
                    allpkgnames = new ArrayList<>();
                    List<PackageInfo> allpkgs = mContext.getPackageManager().getInstalledPackages(0);
                    for (int i=0; i<allpkgs.size(); i++) {
                        allpkgs.get(i).applicationInfo.loadLabel(mContext
                            .getPackageManager()).toString();
                        String pkgname = allpkgs.get(i).packageName;
                        allpkgnames.add(pkgname);
                    }
                }

                List<AppInviteData> listData = new ArrayList<>();
                // Rows follow the order of ids in inviteappids. Each id takes the first app-data
                // entry with a matching id, and ids with no match give no row. Example: "3,7" with
                // app data only for 7 gives a single row for app 7.
                String[] allinviteappids = inviteappids.split(",");
                if (App.getApp().getCurbaseinfo().getData().getAppdata() != null && App.getApp().getCurbaseinfo().getData().getAppdata().size() > 0) {
                    for (String theappid:allinviteappids) {
                        int appid = Integer.parseInt(theappid);
                        for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                            if (bean.getId() == appid) {
                                AppInviteData ld = new AppInviteData();
                                ld.appname = bean.getName();
                                ld.appid = bean.getId();
                                ld.appimgurl = bean.getImgurl();
                                ld.appdownloadurl = bean.getInstallurl();
                                ld.apppkgname = bean.getPkgname();
                                ld.isinstall = ((allpkgnames.contains(bean.getPkgname()) == true)? 1:0);
                                // An empty code counts as not filled in when the dialog is
                                // confirmed.
                                ld.invitecode = "";
                                listData.add(ld);
                                break;
                            }
                        }
                    }
                }

                appInviteListAdapter = new AppInviteListAdapter(R.layout.item_inviteapplist,listData);
                appInviteListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getId() == R.id.download) {
                            AppInviteData item = appInviteListAdapter.getItem(position);
                            // Not installed: opens the app's store details page by package name.
                            // If no activity accepts the market URI, the exception is caught and a
                            // top snackbar is shown instead.
                            if (item.isinstall == 0) {
                                Log.e("d",  "click download");
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse("market://details?id=" + item.apppkgname));
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    SnackbarUtils.Long(view, "打开应用市场失败！请确认手机中已安装应用市场")
                                        .danger()
                                        .messageCenter()
                                        .gravityFrameLayout(Gravity.TOP)
                                        .show();
                                    e.printStackTrace();
                                }
                            } else {
                                // Installed: the clipboard text becomes this row's code, and
                                // setData redraws that row so the new code shows.
                                String pastecode = ClipboardUtil.getClip(mContext).toString();
                                item.invitecode = pastecode;
                                appInviteListAdapter.setData(position, item);
                            }
                        }
                    }
                });
                mutiTaskSupportViewHolder.applist.setAdapter(appInviteListAdapter);

                mutiTaskSupportViewHolder.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mutiTaskSupportAppDialog.dismiss();
                    }
                });

                mutiTaskSupportViewHolder.sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Confirmation goes ahead only when no row has an empty code. The first
                        // empty code found stops the scan.
                        boolean allfinished = true;
                        for (AppInviteData data : appInviteListAdapter.getData())
                        {
                            if (data.invitecode.equals("")) {
                                allfinished = false;
                                break;
                            }
                        }
                        if (allfinished == false) {
                            Toast.makeText(mContext,"您有应用邀请码未填写",Toast.LENGTH_SHORT).show();
                        } else {
                            // Builds two comma-joined lists from the same rows: id:code pairs for
                            // the server and name:code pairs for the field. Example: rows (12,
                            // AppA, x1) and (15, AppB, y2) give "12:x1,15:y2" and
                            // "AppA:x1,AppB:y2".
                            String submittxt = "";
                            String showtxt = "";
                            for (AppInviteData data : appInviteListAdapter.getData())
                            {
                                if (submittxt.equals("") == false) {
                                    submittxt = submittxt+",";
                                }
                                submittxt = submittxt +data.appid+":"+data.invitecode;

                                if (showtxt.equals("") == false) {
                                    showtxt = showtxt+",";
                                }
                                showtxt = showtxt +data.appname+":"+data.invitecode;
                            }

                            submitinvitecodes = submittxt;
                            qrcodes.setText(showtxt);

                            mutiTaskSupportAppDialog.dismiss();
                        }

                    }
                });

            }

            // Avoids calling show again on a dialog that is already on screen.
            if (mutiTaskSupportAppDialog.isShowing() == false) {
                mutiTaskSupportAppDialog.show();
            }

        }

    }

    @Override
    public void successfetchinviteinfo(StatusData data) {
        // Only a response with code 1 is acted on. Any other response leaves the screen as the
        // layout first drew it.
        if (data != null && data.getCode() == 1) {
            curstatus = data.getData().getStatus();

            if (curstatus == 0) {
                int cando = 0; // 申请领取条件，0 无，1.达成
                if (App.getApp().getCurrentuser() != null && App.getApp().getCurrentuser().getData() != null
                    && App.getApp().getCurrentuser().getData().getUserinfo() != null) {
                    // The user qualifies with a duration of at least 360. For example, 365 sets
                    // cando to 1 and reveals the input controls, while 200, or missing user info,
                    // keeps them hidden.
                    if (App.getApp().getCurrentuser().getData().getUserinfo().getDuration() >= 360) {
                        cando = 1;
                    }
                }

                if (cando == 0) {
                    tips.setText("您尚不满足申请条件");

                    invitetips.setVisibility(View.GONE);
                    qrcodes.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);

                } else if (cando == 1) {
                    tips.setText("恭喜！您已满足申请条件,请填写邀请码后提交申请");

                    invitetips.setVisibility(View.VISIBLE);
                    qrcodes.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                }

            }
            else if (curstatus == 1) {
                tips.setText("已提交申请，等待审核");

                invitetips.setVisibility(View.GONE);
                qrcodes.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
            else if (curstatus == 2) {
                tips.setText("恭喜！您已通过审核，可正常获取合作计划收益");

                invitetips.setVisibility(View.GONE);
                qrcodes.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void successsubmit() {
        // After a successful submit the screen takes the same pending-review look as status 1,
        // without fetching the status again.
        tips.setText("已提交申请，等待审核");

        invitetips.setVisibility(View.GONE);
        qrcodes.setVisibility(View.GONE);
        submit.setVisibility(View.GONE);
    }

    @Override
    public void failsubmit(String failinfo) {
        // Shows the server's message exactly as received.
        SnackbarUtils.Long(userclient, failinfo)
            .danger()
            .messageCenter()
            .gravityFrameLayout(Gravity.TOP)
            .show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing before the activity is torn down, so its window
        // does not outlive the activity.
        if (mutiTaskSupportAppDialog != null && mutiTaskSupportAppDialog.isShowing()) {
            mutiTaskSupportAppDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * No loading or content switching is done on this screen; these two callbacks are left empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String errorMsg) {
        // Network and parse errors from either request end up here as a top-aligned snackbar.
        SnackbarUtils.Long(userclient, errorMsg)
            .danger()
            .messageCenter()
            .gravityFrameLayout(Gravity.TOP)
            .show();
    }


}
