/*
 * Shows the mine page: the signed-in user's masked phone number, random code and VIP badge, a
 * persisted robot avatar, a voice toggle and links to help and about pages. On every resume it
 * checks the user cached in App and, if one exists, asks the presenter for fresh info. The
 * contract methods below (setuser, refreshuser, successlogin, successrefershtoken,
 * setwaitingloginstate) are how presenter results reach the page, and refreshuser uses
 * App.checktokenexpire to choose between a token refresh, the filled header and the login prompt.
 * Login goes through one reusable dialog offering SecVerify one-key login or an SMSSDK code page,
 * and both end in a presenter call. The waitingstate field stops that dialog from reopening while
 * a login request is pending.
 */
package com.evmeno.assist.module.main.minecenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.tool.MobileInfoUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.about.AboutActivity;
import com.evmeno.assist.module.main.cet.CetActivity;
import com.evmeno.assist.module.main.customweb.CustomWebActivity;
import com.evmeno.assist.network.entity.Token;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.RSAUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 我的页面
 */

public class MineCenterFragment extends BaseMVPFragment<MineCenterPresenter> implements MineCenterContract.IMineCenterView{

    /**
     * Header labels whose text is rewritten by handleloginstate and refreshuser; login is the
     * tappable prompt that is visible only while logged out.
     */
    private TextView useraccounttxt,useridtxt,login;
    private ImageView uservip, userrobot;
    private ImageView openvoicereg;

    /**
     * Rows that open the help web page and the about page.
     */
    private LinearLayout mine_grid_layout2, mine_grid_layout3;
    /**
     * Avatar drawables indexed by the value stored under "lastrobot"; there are 22 entries,
     * matching nextInt(22), which yields 0 to 21.
     */
    private int[] robottable = {R.drawable.bot1, R.drawable.bot2, R.drawable.bot3, R.drawable.bot4,
             R.drawable.bot5, R.drawable.bot6, R.drawable.bot7, R.drawable.bot8, R.drawable.bot9
            , R.drawable.bot10, R.drawable.bot11, R.drawable.bot12, R.drawable.bot13
            , R.drawable.bot14, R.drawable.bot15, R.drawable.bot16, R.drawable.bot17,
            R.drawable.bot18, R.drawable.bot19, R.drawable.bot20, R.drawable.bot21
            , R.drawable.bot22};

    /**
     * Opens the system screen that asks the user to exempt this package from battery optimization;
     * any failure to start it is only printed. Needs API 23 or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports whether this package is already exempt from battery optimization, and returns false
     * when no PowerManager is available.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName());
        }

        return isIgnoring;
    }


    /**
     * Builds the presenter with this fragment as its view, so presenter results can come back
     * through the contract methods of this class.
     */
    @Override
    protected MineCenterPresenter getPresenter() {
        return new MineCenterPresenter(mContext, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_minecenter;
    }

    /**
     * Runs on every resume. With a cached user it requests fresh user info and clears the header
     * labels and the prompt, since refreshuser is what writes the masked phone and code; without
     * one it shows the empty labels and the login prompt.
     */
    private void handleloginstate() {
      if(App.getApp().getCurrentuser() != null ) {
          mPresenter.getUserInfo();
          login.setVisibility(View.GONE);
          useraccounttxt.setText("");
          useridtxt.setText("");
          uservip.setVisibility(View.GONE);
      } else {
          login.setVisibility(View.VISIBLE);
          useraccounttxt.setText("账号：");
          useridtxt.setText("随机码：");
          uservip.setVisibility(View.GONE);
      }
    }

    @Override
    public void onResume() {
        super.onResume();
        handleloginstate();
    }

    /**
     * Set to 1 just before runlog or onekeylogin is sent; while it is 1, showLoginRemindDlalog
     * returns at once. Only setwaitingloginstate changes it afterwards.
     */
    private int waitingstate;
    /**
     * Loading indicator for one-key login, created on first use and then reused.
     */
    private QMUITipDialog tipDialog;
    /**
     * Login choice dialog, built once in showLoginRemindDlalog and dismissed by refreshuser once a
     * user is shown.
     */
    private Dialog bottomloginDialog;
    private BottomViewHolder bottomViewHolder;

    /**
     * Holds the dialog's four views so they are looked up only once, when the dialog is built.
     */
    class BottomViewHolder {
        TextView loginbtn;
        TextView tiptxt;
        TextView usercettxt;
        TextView codelogin;
    }

    /**
     * Callback handed to the SMSSDK code page in sendCode; it runs after the user finishes
     * verifying a phone number.
     */
    private EventHandler eventHandler;

    @Override
    protected void initEventAndData() {
        useraccounttxt = (TextView) rootView.findViewById(R.id.useraccounttxt);
        useridtxt = (TextView) rootView.findViewById(R.id.useridtxt);
        uservip = (ImageView) rootView.findViewById(R.id.uservip);
        openvoicereg = (ImageView) rootView.findViewById(R.id.openvoicereg);
        mine_grid_layout2 = (LinearLayout) rootView.findViewById(R.id.mine_grid_layout2);
        mine_grid_layout3 = (LinearLayout) rootView.findViewById(R.id.mine_grid_layout3);
        userrobot = (ImageView) rootView.findViewById(R.id.userrobot);
        login = (TextView) rootView.findViewById(R.id.login);
        waitingstate = 0;
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // On success, data is a map holding "phone". The number is RSA-encrypted with the
                // embedded public key before it is sent, and an encryption error is only printed,
                // with no request sent.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    String phone = (String) phoneMap.get("phone");
                    try {
                        String encodephone = RSAUtil.encryptByPublicKey(phone,
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0M4m1nh9VUKd8SdwvRw6SPdj6N0H7f77E7mb5W/6J1n1VI2hn0w2H4NatvatQEC6HwcAhtMFwNQsWfdCOWXqbwwub/ENsA07E8i77TNBHAPgjLt9gw5Qg2oDJYBIlJoc8XN8ifTfEJNzy6rLzt8DNtnClCxUq8XX95yLO+owKXwIDAQAB");
                        // Random six-digit code: (r*9+1)*100000 spans 100000 to just under
                        // 1000000; for example, r=0.5 gives 550000.
                        int numcode = (int) ((Math.random() * 9 + 1) * 100000);
                        // Marked pending before the request, so the login dialog cannot reopen and
                        // start a second login.
                        waitingstate = 1;
                        mPresenter.runlog(encodephone,numcode + "",App.getApp().getInviterId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showToastMsg("不能获取验证码");
                }
            }
        };

        openvoicereg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the stored flag between 1 (image j6) and 0 (image j7); the same mapping
                // sets the starting image below.
                int cur = App.getApp().getOpenvoicereg();
                if(cur == 1) {
                    App.getApp().setOpenvoicereg(0);
                   openvoicereg.setImageResource(R.drawable.j7);
                } else {
                    App.getApp().setOpenvoicereg(1);
                    openvoicereg.setImageResource(R.drawable.j6);
                }
            }
        });

        if (App.getApp().getOpenvoicereg() == 1) {
            openvoicereg.setImageResource(R.drawable.j6);
        } else {
            openvoicereg.setImageResource(R.drawable.j7);
        }

        mine_grid_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is handed over through a static field on CustomWebActivity, not
                // through the intent.
                CustomWebActivity.cururl = "http://help.example/index/help/index";
                startActivity(new Intent(mContext, CustomWebActivity.class));
            }
        });

        mine_grid_layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AboutActivity.class));
            }
        });

        userrobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap picks a new avatar index from 0 to 21 and saves it, so the choice
                // survives restarts.
                Random r = new Random();
                SharedPreferences userpref = App.getApp().getmUserPref();
                int rbt = r.nextInt(22);
                SharedPreferences.Editor editor = userpref.edit();
                editor.putInt("lastrobot", rbt);
                editor.apply();
                // The guard keeps an index beyond the table from throwing.
                if (rbt < robottable.length) {
                    userrobot.setImageResource(robottable[rbt]);
                }
            }
        });

        // On first launch there is no saved value (default -1), so a random avatar is picked and
        // stored; after that the saved index is reused.
        SharedPreferences userpref = App.getApp().getmUserPref();
        int lastrobot = userpref.getInt("lastrobot", -1);
        Random r = new Random();
        if (lastrobot == -1) {
            int rbt = r.nextInt(22);
            SharedPreferences.Editor editor = userpref.edit();
            editor.putInt("lastrobot", rbt);
            editor.apply();
            if (rbt < robottable.length) {
                userrobot.setImageResource(robottable[rbt]);
            }

        } else {
            int rbt = lastrobot;
            if (rbt < robottable.length) {
                userrobot.setImageResource(robottable[rbt]);
            }
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showLoginRemindDlalog();
            }
        });
    }

    /**
     * A long toast centered on screen, used for every user message on this page.
     */
    private void showToastMsg(String msg) {
        Toast t = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        //设置toast显示位置
        t.setGravity(Gravity.CENTER, 0, 0);
        //显示toast
        t.show();
    }

    public static MineCenterFragment newInstance() {
        return new MineCenterFragment();
    }


    /**
     * Stores the user in App only when the response code is 1; null and 401 responses are ignored,
     * and the header is not redrawn here.
     */
    @Override
    public void setuser(AuUser user) {
       if(user == null) {
           return ;
       }
        if(user.getCode() == 401 ) {
            return ;
        }
        if(user.getCode() == 1) {
            App.getApp().setCurrentuser(user);
        }
    }

    @Override
    public void showerror(String errorMsg) {
        showToastMsg(errorMsg);
    }

    /**
     * Only success == 1 with a cached user takes the first branch. There, a checktokenexpire
     * result of 2 changes nothing, while any other value closes the login dialog and fills the
     * header, and 1 also starts a token refresh. Otherwise, 2 and 3 show the logged-out header and
     * prompt, 1 only refreshes the token, and 0 shows a network warning.
     */
    @Override
    public void refreshuser(int success) {
        if(App.getApp().getCurrentuser() != null && success == 1) {
            int check = App.getApp().checktokenexpire();
            if( check != 2) {
                if(check == 1) {
                    mPresenter.refreshtoken();
                }
                if (bottomloginDialog != null && bottomloginDialog.isShowing()) {
                    bottomloginDialog.dismiss();
                }

                AuUser.DataBean.UserinfoBean bean = App.getApp().getCurrentuser().getData().getUserinfo();
                // Masks the middle four digits; for example, 12345678901 becomes 123****8901. The
                // mobile string needs at least 7 characters for the substrings.
                String phonestr = "账号:" + bean.getMobile().substring(0,3) + "****" + bean.getMobile().substring(7);
                String idstr = "随机码:" + bean.getSalt();

                useraccounttxt.setText(phonestr);
                useridtxt.setText(idstr);
                if(isvip()) {
                    uservip.setVisibility(View.VISIBLE);
                }else {
                    uservip.setVisibility(View.GONE);
                }
                login.setVisibility(View.GONE);
            }
        } else {
            //未登录
            int check = App.getApp().checktokenexpire();
            if(check == 2) {
                useraccounttxt.setText("账号:" );
                useridtxt.setText("随机码:");
                uservip.setVisibility(View.GONE);
                login.setVisibility(View.VISIBLE);
                // Reattaches a listener identical to the one set in initEventAndData.
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoginRemindDlalog();
                    }
                });
            } else if(check == 1) {
                 mPresenter.refreshtoken();
            } else if(check == 3) {
                useraccounttxt.setText("账号:" );
                useridtxt.setText("随机码:");
                uservip.setVisibility(View.GONE);
                login.setVisibility(View.VISIBLE);
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoginRemindDlalog();
                    }
                });
            } else if (check == 0) {
                showerror("网络不太好哦~请检查网络");
            }
        }
    }

    /**
     * The user is VIP only while vipexpire, in epoch seconds, is strictly after now; for example,
     * vipexpire 5000 checked at 5000 is not VIP.
     */
    private boolean isvip() {
       boolean isvip = false;
       if(App.getApp().getCurrentuser() != null && App.getApp().getCurrentuser().getData().getUserinfo() != null) {
           AuUser.DataBean.UserinfoBean bean = App.getApp().getCurrentuser().getData().getUserinfo();
           int currenttime =(int) (System.currentTimeMillis() / 1000);
           if(bean.getVipexpire() > currenttime) {
               isvip = true;
           }
       }
       return isvip;
    }

    /**
     * Saves the new token and its absolute expiry in the user preferences; for example, now 1000 s
     * plus expires_in 3600 stores expiretime 4600. Nothing is saved when data is null.
     */
    @Override
    public void successrefershtoken(Token token) {
        if(token.getData() != null) {
            SharedPreferences tokenpref = App.getApp().getmUserPref();
            String preftoken = token.getData().getToken();
            SharedPreferences.Editor editor = tokenpref.edit();
            editor.putString("token", preftoken);
            int expiretime = (int) (new Date().getTime() / 1000) + token.getData().getExpires_in();
            editor.putInt("expiretime", expiretime);
            editor.apply();
        }
    }

    /**
     * Caches the returned user and redraws as a success, so the dialog closes and the header
     * fills, subject to the token check in refreshuser.
     */
    @Override
    public void successlogin(AuUser info) {
        App.getApp().setCurrentuser(info);
        refreshuser(1);
    }


    /**
     * Requests READ_PHONE_STATE with request code 2 only if it is not yet granted.
     * ActivityCompat.requestPermissions takes an Activity, so mContext must be one.
     */
    private void requestPhonestate() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        List<String> permissionlist = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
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
     * 反射获取数据流量是否打开
     */
    public static boolean isMobileEnableReflex(Context context) {
        // Reads the hidden getMobileDataEnabled through reflection. Any failure counts as enabled,
        // so the one-key path is not blocked when the check cannot run.
        boolean isMobileDataEnableReflexStatus = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileDataEnableReflexStatus = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
            isMobileDataEnableReflexStatus = true;
        }

        return isMobileDataEnableReflexStatus;
    }


    /**
     * Every SecVerify outcome dismisses the loading dialog. Only completion marks a login as
     * pending and forwards the token, operator token, operator and inviter id to the presenter.
     */
    private void startonekeylogin() {
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(getContext())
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
            public void onComplete(VerifyResult verifyResult) {
                tipDialog.dismiss();
                waitingstate = 1;
                mPresenter.onekeylogin(verifyResult.getToken(), verifyResult.getOpToken(), verifyResult.getOperator(), App.getApp().getInviterId());
            }

            @Override
            public void onFailure(VerifyException e) {
                tipDialog.dismiss();
                showToastMsg("一键登录失败");
            }
        });
    }


    /**
     * Opens the SMSSDK phone page with eventHandler as its callback, so a verified number
     * continues in afterEvent.
     */
    public void sendCode(Context context) {
        RegisterPage page = new RegisterPage();

        page.setTempCode(null);
        page.setRegisterCallback(eventHandler);
        page.show(context);
    }

    /**
     * Presenter callback that sets the pending state. A success value of 0 reopens the login
     * dialog, which happens only if iswaiting is not 1.
     */
    @Override
    public void setwaitingloginstate(int iswaiting,int success) {
        waitingstate = iswaiting;
        if(success == 0) {
           showLoginRemindDlalog();
        }
    }

    /**
     * Does nothing while a login is pending. The dialog and its holder are built once; each call
     * asks for phone permission if it is missing, reattaches the three listeners and shows the
     * dialog if it is hidden.
     */
    public void showLoginRemindDlalog() {
        if(waitingstate == 1 ) {
            return ;
        }
        if (bottomloginDialog == null) {
            bottomloginDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_onekeylogin, null);
            bottomloginDialog.setContentView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
                    // One-key login needs phone-state permission and mobile data; if either is
                    // missing it says which one and leaves the dialog open.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        showToastMsg("一键登录功能需要读取电话权限");
                    } else if (!isMobileEnableReflex(mContext)) {
                        showToastMsg("一键登录功能需要打开数据流量");
                    } else {
                        bottomloginDialog.dismiss();
                        startonekeylogin();
                    }
                }
            });

            // Code login closes the dialog before opening the SMS page.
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
                    startActivity(new Intent(mContext, CetActivity.class));
                }
            });

        }
        if (bottomloginDialog != null && !bottomloginDialog.isShowing()) {
            bottomloginDialog.show();
            MobSDK.getPrivacyPolicyAsync(2, new PrivacyPolicy.OnPolicyListener() {
                @Override
                public void onComplete(final PrivacyPolicy data) {
                    if (data != null) {
                        final String privacyText = data.getContent();
                    }
                }

                @Override
                public void onFailure(Throwable t) {}
            });
        }
    }

    /**
     * Dialog action that only closes the dialog.
     */
    class MineCenterDismissAction implements QMUIDialogAction.ActionListener {
        @Override
        public void onClick(QMUIDialog dialog, int index) {
          dialog.dismiss();
        }
    }

    /**
     * Dialog action that closes the dialog and then calls MobileInfoUtils.jumpStartInterface with
     * the context it holds.
     */
    class MineCenterJumpAction implements QMUIDialogAction.ActionListener {
        private final Context context;

        MineCenterJumpAction(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
            MobileInfoUtils.jumpStartInterface(context);
        }
    }
}
