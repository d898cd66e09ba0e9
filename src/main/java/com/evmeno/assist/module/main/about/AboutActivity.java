/*
 * Shows the about screen and wires up its three taps: back closes the activity, the
 * service-agreement row opens a fixed page in CustomWebActivity, and the support row opens a chat
 * with a support account. The support path reads App's cached base info, so it does nothing until
 * that data has loaded. The two static helpers check the installed packages and intent resolution
 * before anything is launched.
 */
package com.evmeno.assist.module.main.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.customweb.CustomWebActivity;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.tool.SnackbarUtils;

import java.util.List;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.appserv)
    FrameLayout appserv;

    @BindView(R.id.gotoqq)
    FrameLayout gotoqq;

    /**
     * 最上方返回
     */
    @BindView(R.id.go_back)
    ImageView goback;


    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initEventAndData() {
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appserv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CustomWebActivity reads this static field when it starts, so it must be set
                // before startActivity.
                CustomWebActivity.cururl = "http://portal.example/index/index/userprotocol";
                startActivity(new Intent(mContext, CustomWebActivity.class));
            }
        });

        gotoqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither chat client package is installed, the user gets a top-aligned
                // snackbar instead.
                if (isQQClientAvailable(mContext)) {
                    // Does nothing until base info is loaded and its basedata list holds at least
                    // one entry.
                    if (App.getApp().getCurbaseinfo() == null || App.getApp().getCurbaseinfo().getData() == null
                            || App.getApp().getCurbaseinfo().getData().getBasedata() == null
                            || App.getApp().getCurbaseinfo().getData().getBasedata().isEmpty()) {
                        return;
                    }
                    // Only the first basedata entry is read; its kefu field holds one or more
                    // account ids separated by commas.
                    BaseInfoData.DataBean.BasedataBean bean = App.getApp().getCurbaseinfo().getData().getBasedata().get(0);
                    if (bean.getKefu() != null && !bean.getKefu().equals("")) {
                        Log.e("d", "kefu:" + bean.getKefu());
                        // Dividing the milliseconds by 100 makes the picked account change every
                        // tenth of a second, which spreads chats across the listed accounts.
                        long curtime = System.currentTimeMillis() / 100;
                        String[] spits = bean.getKefu().split(",");
                        if (spits != null && spits.length > 0) {

                            // Picks one id by time. For example, kefu "a,b,c" and curtime 12345
                            // give 12345 % 3 = 0, so "a" is used. A single id skips the modulo.
                            final String qqstr = spits[spits.length > 1 ? (int) (curtime % spits.length) : 0];

                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqstr;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // Starting the intent without this check would throw
                            // ActivityNotFoundException if no installed app handles the chat URL
                            // scheme.
                            if (isValidIntent(mContext, intent)) {
                                startActivity(intent);
                            }

                        }
                    }

                } else {
                    SnackbarUtils.Long(goback, "您需要安装 QQ 客户端").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                }
            }
        });
    }

    /**
     * 是否安装 QQ
     *
     * @param context
     * @return 安装返回true，未安装返回false
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package and returns true as soon as one of the two hard-coded
        // package names matches, ignoring case.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断是否有效的Intent
    public static boolean isValidIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // True when at least one activity can handle the intent.
        return !activities.isEmpty();
    }
}
