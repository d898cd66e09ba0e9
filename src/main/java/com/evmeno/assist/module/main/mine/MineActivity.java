/*
 * Shows the signed-in user's profile screen: ID, level badge, experience progress, balance, VIP
 * and agent badges, avatar, and a grid of shortcuts to other screens. initEventAndData fills the
 * views and attaches listeners, using the user cached in App. onResume asks MinePresenter for
 * fresh user data, which comes back through setuser and refreshes only the cached user and the
 * balance label. Logging out runs through a confirmation dialog, then the presenter's logout
 * request, then successlogout, which wipes the stored credentials and closes the screen. Failures
 * of either request appear as a snackbar through showError.
 */
package com.evmeno.assist.module.main.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.about.AboutActivity;
import com.evmeno.assist.module.main.bindingwx.BindingwxActivity;
import com.evmeno.assist.module.main.clientservice.ClientserviceActivity;
import com.evmeno.assist.module.main.help.HelpActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.withdraw.WithDrawActivity;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.SnackbarUtils;

public class MineActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView {
    @BindView(R.id.mine_back)
    ImageView goback;
    @BindView(R.id.userimg)
    ImageView userimg;
    @BindView(R.id.useridtxt)
    TextView useridtxt;
    @BindView(R.id.userlvtxt)
    TextView userlvtxt;
    @BindView(R.id.level_img)
    ImageView level_img;
    @BindView(R.id.mine_grid_layout1)
    LinearLayout grid1;
    @BindView(R.id.mine_grid_layout2)
    LinearLayout grid2;
    @BindView(R.id.mine_grid_layout3)
    LinearLayout grid3;
    @BindView(R.id.mine_grid_layout4)
    LinearLayout grid4;
    @BindView(R.id.mine_grid_layout5)
    LinearLayout grid5;
    @BindView(R.id.mine_grid_layout6)
    LinearLayout grid6;
    @BindView(R.id.quit_account)
    TextView quitlogin;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    /**
     * This is the label of grid5, the withdraw entry, and it doubles as the balance display.
     */
    @BindView(R.id.mine_grid_txt5)
    TextView withdrawtxt;
    @BindView(R.id.uservip)
    ImageView uservip;
    @BindView(R.id.rewarduser)
    ImageView rewarduser;
    @BindView(R.id.exp)
    TextView exp;


    @Override
    protected int getLayout() {
        return R.layout.activity_user;
    }

    @Override
    protected MinePresenter getPresenter() {
        // The presenter receives this activity as its view, so every request result comes back
        // through the IMineView methods below.
        return new MinePresenter(mContext, this);
    }

    /**
     * Level 1 or below shows the first badge, and 2 through 18 each get their own drawable. Any
     * level above 18 leaves whatever image the view already had.
     */
    private void setLvImage(int level) {
        if (level <= 1) {
            level_img.setImageResource(R.drawable.djf);
        } else if (level == 2) {
            level_img.setImageResource(R.drawable.djp);
        } else if (level == 3) {
            level_img.setImageResource(R.drawable.djq);
        } else if (level == 4) {
            level_img.setImageResource(R.drawable.djr);
        } else if (level == 5) {
            level_img.setImageResource(R.drawable.djs);
        } else if (level == 6) {
            level_img.setImageResource(R.drawable.djt);
        } else if (level == 7) {
            level_img.setImageResource(R.drawable.dju);
        } else if (level == 8) {
            level_img.setImageResource(R.drawable.djv);
        } else if (level == 9) {
            level_img.setImageResource(R.drawable.djw);
        } else if (level == 10) {
            level_img.setImageResource(R.drawable.djg);
        } else if (level == 11) {
            level_img.setImageResource(R.drawable.djh);
        } else if (level == 12) {
            level_img.setImageResource(R.drawable.dji);
        } else if (level == 13) {
            level_img.setImageResource(R.drawable.djj);
        } else if (level == 14) {
            level_img.setImageResource(R.drawable.djk);
        } else if (level == 15) {
            level_img.setImageResource(R.drawable.djl);
        } else if (level == 16) {
            level_img.setImageResource(R.drawable.djm);
        } else if (level == 17) {
            level_img.setImageResource(R.drawable.djn);
        } else if (level == 18) {
            level_img.setImageResource(R.drawable.djo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so coming back from any grid screen refetches the
        // user. The reply arrives asynchronously in setuser.
        mPresenter.getUserInfo();
    }

    /**
     * Shows the current experience over the first threshold it is still below. The comparisons are
     * strict, so 5000 shows 5000/7200 and exactly 2400 also shows 2400/7200. From 23328000 upward,
     * both sides show the top threshold instead of the real value.
     */
    private void setExperience(int experience) {
        String buildstr = "经验值(" + experience + "/";
        if (experience < 2400) {
            buildstr = buildstr + "2400)";
        } else if (experience < 7200) {
            buildstr = buildstr + "7200)";
        } else if (experience < 16800) {
            buildstr = buildstr + "16800)";
        } else if (experience < 72000) {
            buildstr = buildstr + "72000)";
        } else if (experience < 216000) {
            buildstr = buildstr + "216000)";
        } else if (experience < 432000) {
            buildstr = buildstr + "432000)";
        } else if (experience < 864000) {
            buildstr = buildstr + "864000)";
        } else if (experience < 1296000) {
            buildstr = buildstr + "1296000)";
        } else if (experience < 2592000) {
            buildstr = buildstr + "2592000)";
        } else if (experience < 5184000) {
            buildstr = buildstr + "5184000)";
        } else if (experience < 7776000) {
            buildstr = buildstr + "7776000)";
        } else if (experience < 10368000) {
            buildstr = buildstr + "10368000)";
        } else if (experience < 12960000) {
            buildstr = buildstr + "12960000)";
        } else if (experience < 15552000) {
            buildstr = buildstr + "15552000)";
        } else if (experience < 18144000) {
            buildstr = buildstr + "18144000)";
        } else if (experience < 20736000) {
            buildstr = buildstr + "20736000)";
        } else if (experience < 23328000) {
            buildstr = buildstr + "23328000)";
        }else {
            buildstr = "经验值(23328000/23328000)";
        }
        exp.setText(buildstr);
    }

    @Override
    protected void initEventAndData() {
        // When App holds no user, everything below is skipped, including every click listener, so
        // the views keep their layout defaults and none of the handlers here are attached.
        if (App.getApp().getCurrentuser() != null) {
            AuUser.DataBean.UserinfoBean bean = App.getApp().getCurrentuser().getData().getUserinfo();
            useridtxt.setText("ID: " + bean.getId());
            setLvImage(bean.getLevel());
            int expr = bean.getExperience();
            setExperience(expr);
            // The balance appears only when it is above 100 units. Integer division first drops
            // the last two digits, then dividing by 100.0f gives the shown amount, so 12345
            // becomes 123 and then 1.23. A value of 100 or less shows the plain withdraw label.
            // setuser repeats this formula, so change both together.
            if (bean.getRewardcur() > 100) {
                int rw = bean.getRewardcur() / 100;
                withdrawtxt.setText("提现(余额: " + rw / 100.0f + " 元)");
            } else {
                withdrawtxt.setText("余额提现");
            }

            // Current time in seconds since the epoch, narrowed to int. The VIP badge shows only
            // while the expiry is still in the future.
            int currenttime = (int) (System.currentTimeMillis() / 1000);
            if (bean.getVipexpire() > currenttime) {
                uservip.setVisibility(View.VISIBLE);
            } else {
                uservip.setVisibility(View.GONE);
            }

            // Only an agent value of exactly 1 shows the badge; any other value hides it.
            if (bean.getAgent() == 1) {
                rewarduser.setVisibility(View.VISIBLE);
            } else {
                rewarduser.setVisibility(View.GONE);
            }

            goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // The avatar loads only for a non-null, non-empty URL; otherwise the layout's default
            // image stays. Glide keeps the decoded result in its disk cache, and the SimpleTarget
            // places the drawable itself once it is ready.
            if (bean.getAvatar() != null && !bean.getAvatar().equals("")) {
                GlideApp.with(mContext)
                        .load(bean.getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                userimg.setImageDrawable(resource);
                            }
                        });
            }
            userimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // Each grid cell opens its own screen. grid5 opens the withdraw screen, and its label
            // is the balance text set above.
            grid1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, ClientserviceActivity.class));
                }
            });
            grid2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, HelpActivity.class));
                }
            });
            grid3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, AboutActivity.class));
                }
            });
            grid4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, InviteActivity.class));
                }
            });
            grid5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, WithDrawActivity.class));
                }
            });
            grid6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(mContext, BindingwxActivity.class));
                }
            });
            quitlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirm action calls the presenter. The screen closes later in
                    // successlogout, once the server replies, not here. Cancel just dismisses the
                    // dialog.
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("提示")
                            .setMessage("确定要退出当前账户?")
                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    mPresenter.logout();
                                }
                            })
                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
            });

        }
    }


    /**
     * Called once the server accepts logout. Clears the stored expiry, token and user, then
     * closes the screen.
     */
    @Override
    public void successlogout() {
        // This clearing happens only after a successful server reply. When the request fails,
        // showError runs instead and the stored credentials remain.
        SharedPreferences tokenpref = App.getApp().getmUserPref();
        SharedPreferences.Editor editor = tokenpref.edit();
        editor.putInt("expiretime", 0);
        editor.putString("token", "");
        editor.apply();
        // With the cached user nulled, a later initEventAndData finds no user and fills nothing.
        App.getApp().setCurrentuser(null);
        finish();
    }

    @Override
    public void setuser(AuUser user) {
        // Null replies and code 401 are ignored, and of the rest only code 1 is applied. Only the
        // cached user and the balance label change; the ID, level, experience and badges keep what
        // initEventAndData set.
        if (user != null && user.getCode() != 401) {
            if (user.getCode() == 1) {
                App.getApp().setCurrentuser(user);
                if (user.getData().getUserinfo().getRewardcur() > 100) {
                    int rw = user.getData().getUserinfo().getRewardcur() / 100;
                    withdrawtxt.setText("提现(余额: " + rw / 100.0f + " 元)");
                } else {
                    withdrawtxt.setText("余额提现");
                }
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String errorMsg) {
        // Shows the message as a long, danger-styled snackbar anchored to the scroll view, with
        // centred text at the top.
        SnackbarUtils.Long(scrollView, errorMsg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }
}
