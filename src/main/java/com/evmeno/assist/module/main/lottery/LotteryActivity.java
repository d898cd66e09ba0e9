/*
 * Drives the members' prize-draw screen: a paged list of draw activities, a two-image promo
 * banner, a flipper of recent winners, a weekly remaining-draws counter, and pop-up dialogs for
 * prizes won, members-only access and joining membership. Requests go out through the presenter
 * from initEventAndData (activities, current prize info, recent winners) and from onResume
 * (remaining draws), and each result returns through a matching success or fail callback that
 * fills the views. Load-more paging keeps a running offset that is reset by the first-page
 * callback and advanced by each more-page callback. Two static fields carry the tapped draw item
 * and the latest winners response to other screens through their static getters. A non-member
 * tapping a draw sees a lock dialog that leads to the join dialog, where saving the QR code needs
 * both write-storage permission and a finished image load.
 */
package com.evmeno.assist.module.main.lottery;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.filladdress.FilladdressActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.lotterydetail.LotteryDetailActivity;
import com.evmeno.assist.module.main.mutitask.GlideImageLoader;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.ActivityData;
import com.evmeno.assist.network.entity.LastLotteryData;
import com.evmeno.assist.network.entity.LotteryinfoData;
import com.evmeno.assist.network.entity.RemainTimesData;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.SnackbarUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter comes from getPresenter and is used as mPresenter. Results come back through the
 * ILotteryView callbacks below, which may arrive in any order.
 */
public class LotteryActivity extends BaseActivity<LotteryPresenter> implements LotteryContract.ILotteryView {
    @BindView(R.id.go_back)
    ImageView go_back;
    @BindView(R.id.addressinfo)
    LinearLayout addressinfo;
    @BindView(R.id.howtojoin)
    LinearLayout howtojoin;
    @BindView(R.id.rv_lotterylist)
    RecyclerView rv_lotterylist;
    @BindView(R.id.roundimg)
    RoundedImageView roundimg;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.remaintimes)
    TextView remaintimes;
    @BindView(R.id.howtoplay)
    TextView howtoplay;
    @BindView(R.id.view_flipper)
    ViewFlipper view_flipper;

    /**
     * Both dialogs and their view holders are created on first use and then kept, so later opens
     * reuse the same views. Each open re-sets the texts and click listeners.
     */
    private Dialog joinvipDialog, lockDialog;

    private LinearLayoutManager llm;
    private LotteryAdapter lotteryAdapter;

    private LockViewHolder lockViewHolder;

    private JoinVipViewHolder joinVipViewHolder;

    /**
     * Holds the QR code Drawable from the latest Glide load in the join dialog. The save button
     * converts it to a Bitmap with drawable2Bitmap, and it only does so once imgloaded is 1.
     */
    private Drawable qrcodeimg;

    /**
     * Static so LotteryDetailActivity can read the tapped item through getCurlottery after being
     * started. It is written only when a member taps a list item. Being static, it keeps the last
     * value after this activity finishes and stays null until the first such tap.
     */
    private static LotteryBean.LotteryInfoBean curlottery;

    /**
     * Start index of the last page loaded. The first-page callback resets it to 0 and each
     * non-null more-page callback adds 10. Load-more asks for offset + 10, so the first request
     * asks from 10, and the next from 20 once that succeeds.
     */
    private int offset = 0;
    /**
     * Page size passed to load-more requests. The first-page request in initEventAndData passes 10
     * directly.
     */
    private int limit = 10;

    /**
     * 1 when write-storage permission is held. It is refreshed by showJoinVipDialog and again on
     * every save tap.
     */
    private int granted = 0;

    /**
     * Set to 1 when the QR image arrives and back to 0 every time the join dialog opens. A save
     * tap before the new load finishes shows the retry tip and saves nothing.
     */
    private int imgloaded = 0;

    /**
     * Latest recent-winners response, exposed through the static getter. It is null until
     * successgrablastlotteryinfos receives non-null data.
     */
    private static LastLotteryData curlastlotterydata;

    public static LastLotteryData getCurlastlotterydata() {
        return curlastlotterydata;
    }

    /**
     * Views of the join dialog, looked up once when that dialog is first built.
     */
    class JoinVipViewHolder {
        public ImageView photoimg, qrcodeimg, closedialog;
        public LinearLayout photolayout;
        public TextView jointip, saveqrcode, tiptxt;
    }

    /**
     * Views of the members-only lock dialog, looked up once when that dialog is first built.
     */
    class LockViewHolder {
        public TextView locktips, suretxt, govip;
    }

    /**
     * Returns the draw item a member last tapped, or null if no member has tapped one yet.
     */
    public static LotteryBean.LotteryInfoBean getCurlottery() {
        return curlottery;
    }

    @Override
    protected LotteryPresenter getPresenter() {
        return new LotteryPresenter(mContext, this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_lottery;
    }

    /**
     * Runs on first start and on every return to the foreground, so the remaining-draws text is
     * fetched again after other screens have been used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.grabremaintimes();
    }

    /**
     * Filled anew for every prize dialog in showprizeDialog. It is never shared, so each dialog's
     * async image load writes only into its own views.
     */
    class PrizeViewHolder {

        ImageView prize;

        TextView seq;

        TextView prizeinfo;

        TextView surereward;

        RoundedImageView luckybg;
    }


    /**
     * Builds and shows one separate dialog for each prize entry, so two entries give two stacked
     * dialogs, each closed by its own button. A null response or null data shows nothing.
     */
    private void showprizeDialog(LotteryinfoData infos) {
        if (infos != null && infos.getData() != null) {
            for (LotteryinfoData.DataBean bean : infos.getData()) {
                final Dialog prizedialog = new Dialog(mContext);
                View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_lucky, null);
                prizedialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                prizedialog.getWindow().setGravity(Gravity.CENTER);
                prizedialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                prizedialog.getWindow().setBackgroundDrawableResource(R.color.qmui_config_color_transparent);

                PrizeViewHolder prizeViewHolder = new PrizeViewHolder();
                prizeViewHolder.prize = (ImageView) content.findViewById(R.id.rewardprize);
                prizeViewHolder.seq = (TextView) content.findViewById(R.id.prizenum);
                prizeViewHolder.prizeinfo = (TextView) content.findViewById(R.id.prizeinfo);

                prizeViewHolder.surereward = (TextView) content.findViewById(R.id.surereward);
                prizeViewHolder.luckybg = (RoundedImageView) content.findViewById(R.id.luckybg);
                prizeViewHolder.luckybg.setCornerRadius(30);
                prizeViewHolder.surereward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prizedialog.dismiss();
                    }
                });

                // Uses only the first address of the comma-separated list: "a.jpg,b.jpg" gives
                // "a.jpg", and a value with no comma is used whole.
                String img = bean.getImgs().split(",")[0];
                // The load is asynchronous, so the dialog is shown first and the prize picture
                // appears once Glide delivers it into the SimpleTarget.
                GlideApp
                        .with(mContext)
                        .load(img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                prizeViewHolder.prize.setImageDrawable(resource);
                            }
                        });

                // Shows the draw's sequence number as its issue label, followed by the price and
                // title line.
                prizeViewHolder.seq.setText("第 " + bean.getSeq() + " 期");
                prizeViewHolder.prizeinfo.setText("恭喜获得" + bean.getPrice() + "元的" + bean.getTitle());

                prizedialog.show();
            }
        }
    }


    /**
     * Collects only the permissions not yet granted and requests them under request code 3. If
     * write storage is already granted, nothing is requested. The join dialog picks up a new grant
     * when it is reopened or when save is tapped, since both check again.
     */
    private void reqeustWritestorage() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        List<String> permissionlist = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionlist.add(permissions[i]);
            }
        }
        // Copies the pending list into the String array that ActivityCompat.requestPermissions
        // takes.
        if (permissionlist.size() > 0) {
            String requestpermission[] = new String[permissionlist.size()];
            for (int i = 0; i < requestpermission.length; i++) {
                requestpermission[i] = permissionlist.get(i);
            }
            ActivityCompat.requestPermissions(mContext, requestpermission, 3);
        }
    }


    /**
     * Opens the join-membership dialog. It builds the dialog on first call, refreshes the
     * permission row and QR image on every call, then shows it.
     */
    private void showJoinVipDialog() {
        if (joinvipDialog == null) {
            joinvipDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_joinvip, null);
            joinvipDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            joinvipDialog.getWindow().setGravity(Gravity.CENTER);
            joinvipDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            joinVipViewHolder = new JoinVipViewHolder();
            joinVipViewHolder.photolayout = (LinearLayout) content.findViewById(R.id.photostate);
            joinVipViewHolder.photoimg = (ImageView) content.findViewById(R.id.photostateimg);
            joinVipViewHolder.qrcodeimg = (ImageView) content.findViewById(R.id.qrcode);
            joinVipViewHolder.saveqrcode = (TextView) content.findViewById(R.id.saveqrcode);
            joinVipViewHolder.tiptxt = (TextView) content.findViewById(R.id.tips);
            joinVipViewHolder.closedialog = (ImageView) content.findViewById(R.id.closedialog);
            joinVipViewHolder.jointip = (TextView) content.findViewById(R.id.phonestatetip);
        }

        if (joinVipViewHolder != null) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Only write-storage is checked. When it is missing, the row shows the "tap to enable"
            // state and tapping the row starts the permission request.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                granted = 0;
                joinVipViewHolder.photoimg.setImageResource(R.drawable.j7);
                joinVipViewHolder.jointip.setText("点击开启");
                joinVipViewHolder.photolayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reqeustWritestorage();
                    }
                });
            } else {
                granted = 1;
                joinVipViewHolder.jointip.setText("已开启");
                joinVipViewHolder.photoimg.setImageResource(R.drawable.j6);
            }

            // Reset before the new load starts, so a stale image is never treated as current.
            imgloaded = 0;

            // The QR address comes from the first basedata entry of the app's base info. If any
            // link in that chain is null or the list is empty, no load starts and imgloaded stays
            // 0, so save shows the retry tip.
            if (App.getApp().getCurbaseinfo() != null &&
                    App.getApp().getCurbaseinfo().getData() != null &&
                    App.getApp().getCurbaseinfo().getData().getBasedata() != null
                    && App.getApp().getCurbaseinfo().getData().getBasedata().size() > 0) {
                GlideApp
                        .with(mContext)
                        .load("http://media.example/" + App.getApp().getCurbaseinfo().getData().getBasedata().get(0).getQrcode())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                joinVipViewHolder.qrcodeimg.setImageDrawable(resource);
                                qrcodeimg = resource;
                                imgloaded = 1;
                            }
                        });
            }

            // Permission is checked again on each tap because it may have been granted since the
            // dialog opened. Without permission the tap shows a permission tip; with permission
            // but no image it shows a retry tip; otherwise it saves.
            joinVipViewHolder.saveqrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    granted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    if (granted == 0) {
                        joinVipViewHolder.tiptxt.setText("需要打开存储权限才能保存二维码");
                    } else {
                        if (imgloaded == 0) {
                            joinVipViewHolder.tiptxt.setText("二维码没有下载好，请重试");
                        } else {
                            try {
                                // The dialog closes only after a successful save. Any Throwable
                                // from conversion or saving is caught, shows the failure tip and
                                // leaves the dialog open for another try.
                                InviteActivity.saveBmp2Gallery(mContext, drawable2Bitmap(qrcodeimg), "野象助手_公众号");
                                Toast.makeText(mContext, "成功保存到相册", Toast.LENGTH_SHORT).show();
                                joinvipDialog.dismiss();
                            } catch (Throwable e) {
                                e.printStackTrace();
                                joinVipViewHolder.tiptxt.setText("二维码保存失败，请重试");
                            }
                        }
                    }
                }
            });
            joinVipViewHolder.closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    joinvipDialog.dismiss();
                }
            });
        }

        // Skips show when the dialog is already visible, so repeated calls do not show it twice.
        if (joinvipDialog != null && !joinvipDialog.isShowing()) {
            joinvipDialog.show();
        }
    }

    /**
     * A BitmapDrawable hands back its own Bitmap. A NinePatchDrawable is drawn at its intrinsic
     * size into a new Bitmap, using ARGB_8888 when not opaque and RGB_565 when opaque. Any other
     * Drawable type returns null.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void initEventAndData() {
        // Opens the address form screen; no result is read back here.
        addressinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FilladdressActivity.class);
                startActivity(intent);
            }
        });

        // Shows the participation rules as a fixed message in a QMUI dialog with a single dismiss
        // action.
        howtojoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
                StringBuilder sb = new StringBuilder();
                sb.append("    平台针对所有会员推出抽奖活动，所有会员均可免费参与抽奖，每周都能参与，参与次数=基本参与次数+邀请奖励参与次数。(普通月费会员基本参与次数为1，季度会员基本参与次数为5，年度会员基本参与次数为15)。\n" +
                        "    邀请好友可增加每周的参与次数，每邀请1人参与次数+1。\n" +
                        "    抽奖活动可重复使用参与次数，因此年费会员或者邀请好友都能大幅提高获奖概率。最高买断50%参与抽奖号码\n" +
                        "     为了保证每个会员都有机会中奖，中奖的用户中奖后每周的参与次数重新调整为基本参与次数。\n" +
                        "    中奖号码计算规则为参与人数满后所有会员参与时间(精确到毫秒)后6位求和后除以奖品总参与次数，所得的余数加再加10000即为中奖号码");
                builder.setTitle("提示")
                        .setMessage(sb.toString())
                        .addAction("我知道了", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog).show();
            }
        });

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LotteryActivity.this.finish();
            }
        });

        // The adapter must exist before the presenter is asked for data, because the success
        // callbacks write straight into lotteryAdapter.
        initRv();

        // First page: offset 0, ten items. The result replaces the list in successgrabactivities.
        mPresenter.grabactivities(0, 10);

        // Banner pages are local drawables. The click listener below opens InviteActivity for
        // index 0 only, so a tap on index 1 does nothing.
        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.invitereward);
        imgs.add(R.drawable.freeprize);

        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(1);
        banner.setBannerAnimation(Transformer.Tablet);
        banner.isAutoPlay(true);
        // Auto-play advances every 6000 ms.
        banner.setDelayTime(6000);
        banner.setImages(imgs);
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                if (i == 0) {
                    Intent intent = new Intent(mContext, InviteActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Prize info leads to showprizeDialog and recent winners fill the view flipper. Both are
        // asked for once per activity creation.
        mPresenter.grablotteryinfo();
        mPresenter.grablastlotteryinfos();

        roundimg.setCornerRadius(30);
    }

    /**
     * A user counts as a member only when vipexpire, in whole seconds, is strictly later than the
     * current time in seconds. An expiry equal to the current second is already not a member, and
     * no logged-in user means false.
     */
    private boolean isvip() {
        boolean isvip = false;
        if (App.getApp().getCurrentuser() != null) {
            if (App.getApp().getCurrentuser().getData().getUserinfo() != null) {
                AuUser.DataBean.UserinfoBean userinfo = App.getApp().getCurrentuser().getData().getUserinfo();
                if (userinfo != null) {
                    int currenttime = (int) (System.currentTimeMillis() / 1000);
                    if (userinfo.getVipexpire() > currenttime) {
                        isvip = true;
                    }
                }
            }
        }
        return isvip;
    }

    /**
     * Members-only notice. Its confirm button just closes it, while its join button closes it and
     * opens the join dialog, so only one of the two is on screen at a time.
     */
    private void showLockDialog() {
        if (lockDialog == null) {
            lockDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_lock, null);
            lockDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lockDialog.getWindow().setGravity(Gravity.CENTER);

            lockDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lockViewHolder = new LockViewHolder();
            lockViewHolder.suretxt = (TextView) content.findViewById(R.id.suretxt);
            lockViewHolder.govip = (TextView) content.findViewById(R.id.govip);
            lockViewHolder.locktips = (TextView) content.findViewById(R.id.locktips);
        }

        if (lockViewHolder != null) {
            lockViewHolder.locktips.setText("抽奖活动仅限会员参与");
            lockViewHolder.suretxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockDialog.dismiss();
                }
            });

            lockViewHolder.govip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockDialog.dismiss();
                    showJoinVipDialog();
                }
            });
        }

        if (lockDialog != null && !lockDialog.isShowing()) {
            lockDialog.show();
        }
    }

    /**
     * Sets up the vertical list, its item clicks and its load-more hook. It is called once from
     * initEventAndData, before any data request.
     */
    private void initRv() {
        llm = new LinearLayoutManager(mContext);
        rv_lotterylist.setLayoutManager(llm);

        lotteryAdapter = new LotteryAdapter();
        rv_lotterylist.setAdapter(lotteryAdapter);

        lotteryAdapter.setListener(new LotteryAdapter.OnItemClickListener() {
            @Override
            public void onClick(LotteryBean.LotteryInfoBean item, int position) {
                if (isvip()) {
                    curlottery = item;
                    Intent intent = new Intent(mContext, LotteryDetailActivity.class);
                    startActivity(intent);
                } else {
                    showLockDialog();
                }
            }
        });

        lotteryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one loaded. offset only moves when
                // successgrabmoreactivities gets non-null data, so a failed request repeats the
                // same page on retry.
                mPresenter.grabmoreactivities(offset + 10, limit);
            }
        }, rv_lotterylist);

        rv_lotterylist.setNestedScrollingEnabled(false);
    }

    @Override
    public void successgrabactivities(ActivityData data) {
        // Null data leaves the current list as it is. Non-null data resets paging to 0 and
        // replaces the list, and the list scrolls to the top only when the new list has items.
        if (data != null && data.getData() != null) {
            offset = 0;
            List<LotteryBean.LotteryInfoBean> list = transformdata(data);
            if (list.size() > 0) {
                lotteryAdapter.setNewData(list);
                rv_lotterylist.scrollToPosition(0);
            } else {
                lotteryAdapter.setNewData(list);
            }
        }
    }

    @Override
    public void successgrablotteryinfo(LotteryinfoData data) {
        if (data != null && data.getData() != null) {
            showprizeDialog(data);
        }
    }

    /**
     * Copies each server item's fields into the LotteryInfoBean constructor in its parameter
     * order. A null response or null list gives an empty list, never null.
     */
    private List<LotteryBean.LotteryInfoBean> transformdata(ActivityData data) {
        List<LotteryBean.LotteryInfoBean> list = new ArrayList<>();
        if (data != null && data.getData() != null) {
            for (ActivityData.DataBean bean : data.getData()) {
                list.add(new LotteryBean.LotteryInfoBean(bean.getId(),
                        bean.getSeq(),
                        bean.getTitle(),
                        bean.getPrice(),
                        bean.getAllamount(),
                        bean.getLeftamount(),
                        bean.getLuckynumber(),
                        bean.getIsfinish(),
                        bean.getCreatetime(),
                        bean.getImgs(),
                        bean.getLuckyuserid()));
            }
        }
        return list;
    }

    @Override
    public void successgrabmoreactivities(ActivityData data) {
        // offset grows by 10 on any non-null response, even an empty one. A non-empty page is
        // appended and load-more stays active, while an empty or null page ends load-more.
        if (data != null && data.getData() != null) {
            offset += 10;
            List<LotteryBean.LotteryInfoBean> list = transformdata(data);
            if (list.size() > 0) {
                lotteryAdapter.addData(list);
                lotteryAdapter.loadMoreComplete();
            } else {
                lotteryAdapter.loadMoreEnd();
            }
        } else {
            lotteryAdapter.loadMoreEnd();
        }
    }

    /**
     * Saves the response statically and adds one flipper page for each winner. Pages are only
     * added, never cleared here, so each successful call appends to whatever the flipper already
     * holds.
     */
    @Override
    public void successgrablastlotteryinfos(LastLotteryData data) {
        if (data != null && data.getData() != null) {
            view_flipper.setVisibility(View.VISIBLE);
            curlastlotterydata = data;
            for (LastLotteryData.DataBean bean : data.getData()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.flipper_prize, null);

                final RoundedImageView img = (RoundedImageView) view.findViewById(R.id.fl_img);
                TextView user = (TextView) view.findViewById(R.id.fl_user);
                TextView prize = (TextView) view.findViewById(R.id.fl_prize);

                // A null or empty avatar gets the default drawable. Otherwise the image arrives
                // asynchronously through Glide.
                if (bean.getAvatar() != null && !bean.getAvatar().equals("")) {
                    GlideApp.with(mContext)
                            .load(bean.getAvatar())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    img.setImageDrawable(resource);
                                }
                            });
                } else {
                    img.setImageResource(R.drawable.boy);
                }

                // Masks the middle of the number: the first three characters, then four asterisks,
                // then everything from index 7. For example "abcdefghijk" becomes "abc****hijk".
                // With no mobile value the user text is left unchanged.
                if (bean.getMobile() != null && !bean.getMobile().equals("")) {
                    String starter = bean.getMobile().substring(0, 3);
                    user.setText(starter + "****" + bean.getMobile().substring(7));
                }
                prize.setText(bean.getPrice() + "元" + bean.getTitle());

                view_flipper.addView(view);
            }
        }
    }

    @Override
    public void successgrabremaintimes(RemainTimesData data) {
        if (data != null && data.getData() != null) {
            // Shows the weekly remaining draw count. A null response or null data leaves the
            // previous text.
            remaintimes.setText("本周剩余抽奖次数 " + data.getData().getRemain() + " 次");
        }
    }

    @Override
    public void failgrabmoreactivities() {
        // Puts the load-more footer into its failed state so the adapter can offer a retry. offset
        // is unchanged.
        lotteryAdapter.loadMoreFail();
    }

    @Override
    public void addMoreComplete() {
        // Lets the presenter stop the load-more spinner directly while more pages remain possible.
        lotteryAdapter.loadMoreComplete();
    }

    @Override
    public void addMoreEnd() {
        // Lets the presenter mark that no more pages exist, which stops further load-more
        // requests.
        lotteryAdapter.loadMoreEnd();
    }


    @Override
    public void showerrormsg(String msg) {
        // Errors appear as a long red Snackbar anchored to the list, with the message centred and
        // the bar placed at the top.
        SnackbarUtils.Long(rv_lotterylist, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String errorMsg) {

    }
}
