/*
 * Shows the detail screen for one lottery prize and lets the user buy entries in it. It reads the
 * current prize and the recent winners from static getters on LotteryActivity, then fills a
 * banner, a progress bar, count labels and a flipper of recent winners. A stepper and a
 * number-input dialog set how many entries to buy, capped by `curremiancount` (entries the prize
 * has left) and `curremiantimes` (the user's weekly remaining entries). The presenter answers
 * through the `success*` callbacks: `grabremaininfos` refreshes both limits, `partilottery`
 * submits entries and shows the assigned numbers, and `grabluckuserinfo` runs only when the prize
 * has sold out. After a successful entry, both tab fragments built by `TabAdapter` are refreshed
 * directly.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cicinnus.retrofitlib.base.BaseMVPFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.invite.InviteActivity;
import com.evmeno.assist.module.main.lottery.LotteryActivity;
import com.evmeno.assist.module.main.lottery.LotteryBean;
import com.evmeno.assist.module.main.mutitask.GlideImageLoader;
import com.evmeno.assist.module.main.preparework.ColorBar;
import com.evmeno.assist.module.main.preparework.DensityUtil;
import com.evmeno.assist.module.main.preparework.FixedIndicatorView;
import com.evmeno.assist.module.main.preparework.IndicatorViewPager;
import com.evmeno.assist.module.main.preparework.OnTransitionTextListener;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.LastLotteryData;
import com.evmeno.assist.network.entity.LuckUserInfoData;
import com.evmeno.assist.network.entity.PartiNumbersData;
import com.evmeno.assist.network.entity.RemainInfosData;
import com.evmeno.assist.tool.SnackbarUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP view for the prize detail page. `BaseActivity` supplies the presenter from `getPresenter()`,
 * the layout from `getLayout()`, and then calls `initEventAndData()`.
 */
public class LotteryDetailActivity extends BaseActivity<LotteryDetailPresenter> implements LotteryDetailContract.ILotteryDetailView{
    @BindView(R.id.go_back)
    ImageView go_back;

    @BindView(R.id.detail_viewpager)
    ViewPager detail_viewpager;

    @BindView(R.id.sliding_tabs)
    FixedIndicatorView sliding_tabs;

    private AllJoinFragment allJoinFragment;

    private MineJoinFragment mineJoinFragment;

    private IndicatorViewPager mIndicatorViewPager;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.item_title)
    TextView item_title;

    @BindView(R.id.item_price)
    TextView item_price;

    @BindView(R.id.item_order)
    TextView item_order;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.allneed)
    TextView allneed;

    @BindView(R.id.allleft)
    TextView allleft;

    @BindView(R.id.minusamount)
    ImageView minusamount;

    @BindView(R.id.curamount)
    TextView curamount;

    @BindView(R.id.addamount)
    ImageView addamount;

    @BindView(R.id.minfo)
    TextView minfo;

    @BindView(R.id.view_flipper)
    ViewFlipper view_flipper;

    @BindView(R.id.joinplan)
    TextView joinplan;

    @BindView(R.id.luckuserimg)
    RoundedImageView luckuserimg;

    @BindView(R.id.tv_luckuser)
    TextView tv_luckuser;

    @BindView(R.id.tv_luckynumber)
    TextView tv_luckynumber;

    @BindView(R.id.luckinfolayout)
    FrameLayout luckinfolayout;

    /**
     * Both fields are read from LotteryActivity's static state in `initEventAndData` and may be
     * null. Every UI block checks for null before use.
     */
    private LotteryBean.LotteryInfoBean lotteryInfoBean;
    private LastLotteryData lastlotterydata;


    @Override
    protected LotteryDetailPresenter getPresenter() {
        return new LotteryDetailPresenter(mContext,this);
    }

    @Override
    protected int getLayout() {

        return R.layout.activity_lotterydetail;

    }

    /**
     * Tab labels for "currently participating" and "my participation". `PAGE_COUNT` follows their
     * number, so adding a title also requires a matching case in `TabAdapter.getFragmentForPage`.
     */
    private final String[] TITLES = { "正在参与", "我的参与" };
    private final int DEFAULT_SELECTED_TAB = 0;
    private final int PAGE_COUNT = TITLES.length;

    private QMUIDialog.EditTextDialogBuilder amountbuilder;
    private QMUIDialog amountdialog;
    /**
     * `curamountvalue` is the chosen entry count and starts at 1, matching the label text set
     * later. `curremiantimes` stays -1 until the presenter reports weekly remaining entries, and
     * every weekly check skips itself while it is -1. `curremiancount` holds the prize's remaining
     * entries.
     */
    private int curamountvalue=1;
    private int curremiantimes=-1;
    private int curremiancount=-1;
    @Override
    protected void initEventAndData() {
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Static getters on LotteryActivity, so this screen depends on that screen having stored
        // the selected prize before starting it.
        lastlotterydata = LotteryActivity.getCurlastlotterydata();
        lotteryInfoBean = LotteryActivity.getCurlottery();
        if (lotteryInfoBean != null) {
            item_title.setText(lotteryInfoBean.getTitle());
            // The price gets a fixed ".00" suffix, so a price of 58 shows as "58.00".
            item_price.setText(lotteryInfoBean.getPrice()+".00");
            item_order.setText("期号：【" + lotteryInfoBean.getSeq()+"】");
            // Each comma-separated piece of the images string becomes one banner image URL, in
            // order.
            String[] is = lotteryInfoBean.getImgs().split(",");
            if (is.length > 0) {
                List<String> imgs=new ArrayList<>();
                for (String kk : is) {
                    imgs.add(kk);
                }
                banner.setImageLoader(new GlideImageLoader());
                //设置banner样式（显示圆形指示器）
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                //设置banner动画效果
                banner.setBannerAnimation(Transformer.Tablet);
                //设置轮播时间
                banner.isAutoPlay(true);
                banner.setDelayTime(6000);
                //设置图片加载地址
                banner.setImages(imgs);
                //banner设置方法全部调用完毕时最后调用
                banner.start();
            }
            curremiancount = lotteryInfoBean.getLeftamount();
            // Percentage already taken, using integer division. For example, allamount 200 and
            // leftamount 50 give (150 * 100) / 200 = 75.
            int progress = (lotteryInfoBean.getAllamount() - curremiancount) * 100 / lotteryInfoBean.getAllamount();
            progress_bar.setProgress(progress);
            allneed.setText("共需"+lotteryInfoBean.getAllamount()+"次参与");
            allleft.setText("剩余"+curremiancount+"次");
            curamount.setText("1");
            minusamount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Keeps the stepper at 1 or above.
                  if(curamountvalue>=2){
                      curamountvalue --;
                      curamount.setText(""+curamountvalue);
                  }
                }
            });
            addamount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caps the stepper at the prize's remaining entries. With 3 left, repeated
                    // taps stop at 3. The weekly limit is checked only when joining.
                    if(curamountvalue<curremiancount) {
                        curamountvalue++;
                        curamount.setText("" + curamountvalue);
                    }
                }
            });
            curamount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `amountdialog` is built further down in this method. Click handlers only run
                    // after `initEventAndData` returns, so it exists by then.
                    amountdialog.show();
                }
            });
            // A prize with no entries left shows the winner panel greyed out and asks for the
            // winner's details. In this branch, the join button gets no click listener.
            if(curremiancount==0){
                luckinfolayout.setVisibility(View.VISIBLE);
                joinplan.setText("已结束");
                joinplan.setBackgroundColor(0xFF9E9E9E);
                mPresenter.grabluckuserinfo(lotteryInfoBean.getId(),lotteryInfoBean.getLuckyuserid());
            }
            else{
                luckinfolayout.setVisibility(View.GONE);
                joinplan.setText("立即参与");
                joinplan.setBackgroundColor(0xFFF78019);

                joinplan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Runs only once the weekly remaining count has loaded. If the chosen
                        // count exceeds it, the dialog's confirm action opens InviteActivity
                        // instead of submitting.
                        if(curremiantimes != -1 && curamountvalue > curremiantimes){
                            new QMUIDialog.MessageDialogBuilder(mContext).setTitle("提示").setMessage("参与次数超过当前本周剩余参与次数(邀请好友可获得更多参与次数哦~)")
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            startActivity(new Intent(mContext,InviteActivity.class));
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
                        else{
                            new QMUIDialog.MessageDialogBuilder(mContext).setTitle("提示").setMessage("确定参与抽奖吗？")
                                    .addAction("确定", new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            // Submits the entry with the chosen count. The
                                            // server's answer arrives in `successpartilottery`.
                                            mPresenter.partilottery(lotteryInfoBean.getId(),curamountvalue);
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
                    }

                });
            }
        }


        // Recent winners each get one flipper page inflated from `flipper_prize`.
        if(lastlotterydata != null ){
            view_flipper.setVisibility(View.VISIBLE);
            for(LastLotteryData.DataBean bean:lastlotterydata.getData()){
                View view = LayoutInflater.from(mContext).inflate(R.layout.flipper_prize,null);
                RoundedImageView img = view.findViewById(R.id.fl_img);
                TextView user = view.findViewById(R.id.fl_user);
                TextView prize = view.findViewById(R.id.fl_prize);

                // The avatar loads asynchronously into a `SimpleTarget` that sets the drawable. A
                // null or empty URL falls back to the default `boy` image.
                if( bean.getAvatar() != null && !bean.getAvatar().equals("")) {
                    GlideApp.with(mContext).load(bean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            img.setImageDrawable(resource);
                        }
                    });
                }
                else{
                    img.setImageResource(R.drawable.boy);
                }

                if(bean.getMobile() != null &&  !bean.getMobile().equals("")){
                    // Masks the phone number by keeping the first three characters and everything
                    // from index 7 on. For example, "13812345678" becomes "138****5678".
                    String starter = bean.getMobile().substring(0,3);
                    user.setText(starter+"****"+bean.getMobile().substring(7));
                }

                prize.setText(bean.getPrice()+"元"+bean.getTitle());
                view_flipper.addView(view);
            }
        }

        // The builder is kept in a field because the confirm action reads its EditText when
        // tapped.
        amountbuilder = new QMUIDialog.EditTextDialogBuilder(mContext);
        amountdialog = amountbuilder
                .setTitle("参与次数")
                .setPlaceholder("请输入参与次数(>1)")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDefaultText("")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        Editable text = amountbuilder.getEditText().getText();
                        String amout = text.toString();
                        // Empty input leaves the current count unchanged and just closes the
                        // dialog.
                        if(!amout.equals("")){
                            int am;
                            try {
                                am = Integer.parseInt(amout);
                            } catch (NumberFormatException e) {
                                // Text that does not parse, such as "99999999999" which overflows
                                // int, becomes `Integer.MAX_VALUE`. That value then fails the
                                // prize-remaining check instead of crashing.
                                am = Integer.MAX_VALUE;
                            }
                            // Checks run in order: at least 1, then no more than the prize's
                            // remaining entries, then no more than the weekly remaining entries
                            // once known. Only a value that passes all three replaces
                            // `curamountvalue`.
                            if(am <= 0){
                                showerrormsg("参与次数不能小于1");
                            }
                            else if(am > curremiancount){
                                showerrormsg("参与次数不能大于奖品剩余参与次数");
                            }
                            else if(curremiantimes != -1 && am > curremiantimes){
                                showerrormsg("参与次数不能大于本周剩余参与次数");
                            }
                            else{
                                curamountvalue = am;
                                curamount.setText(""+curamountvalue);
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        initviewpager();

        if (lotteryInfoBean != null) {
            // Loads weekly and prize remaining counts. Until `successgrabremaininfos` runs,
            // `curremiantimes` stays -1 and weekly checks are skipped.
            mPresenter.grabremaininfos(lotteryInfoBean.getId());
        }
    }

    private Dialog numbersDialog;
    private NumbersViewHolder numbersViewHolder;
    /**
     * Holds the views of the `dialog_numbers` layout so repeat calls of `showNumbersDialog` skip
     * the lookups.
     */
    class NumbersViewHolder{
        FrameLayout numbersframe;
        TextView number1;
        TextView number2;
        TextView number3;
    }
    /**
     * Shows the entry numbers just assigned. The dialog and holder are built on the first call
     * only and reused afterwards.
     */
    private void showNumbersDialog(int startnumber,int endnumber){
        if(numbersDialog == null){
            numbersDialog = new Dialog(mContext);
            View content = LayoutInflater.from(mContext).inflate(R.layout.dialog_numbers,null);
            numbersDialog.setContentView(content,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            numbersDialog.getWindow().setGravity(Gravity.CENTER);
            numbersDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // `0xFFFFFF` has a zero alpha byte, so the window background is fully transparent and
            // only the inflated content shows.
            numbersDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
            numbersViewHolder = new NumbersViewHolder();
            numbersViewHolder.numbersframe = content.findViewById(R.id.numbersframe);
            numbersViewHolder.number1 = content.findViewById(R.id.numbers1);
            numbersViewHolder.number2 = content.findViewById(R.id.numbers2);
            numbersViewHolder.number3 = content.findViewById(R.id.numbers3);
        }
        if(numbersViewHolder != null){
            // A single number is shown alone in the middle slot. A range such as 10005 to 10009
            // shows as "10005 ··· 10009".
            if(startnumber==endnumber){
                numbersViewHolder.number1.setText("");
                numbersViewHolder.number2.setText(""+startnumber);
                numbersViewHolder.number3.setText("");
            }
            else {
                numbersViewHolder.number1.setText("" + startnumber);
                numbersViewHolder.number2.setText("···");
                numbersViewHolder.number3.setText("" + endnumber);
            }


            // Tapping the content frame closes the dialog.
            numbersViewHolder.numbersframe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numbersDialog.dismiss();
                }
            });
        }
        // Prevents calling `show()` again on a dialog that is already visible.
        if((numbersDialog != null) && !numbersDialog.isShowing()){
            numbersDialog.show();
        }
    }
    private void initviewpager(){
        int selectColor = ContextCompat.getColor(this, R.color.color_red);
        int unSelectColor = ContextCompat.getColor(this, R.color.qmui_config_color_gray_2);

        //设置标签选中与未选中的文字颜色
        sliding_tabs.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
        // Keeping every page offscreen keeps both fragments alive, so `successpartilottery` can
        // refresh them directly.
        detail_viewpager.setOffscreenPageLimit(PAGE_COUNT);

        //将indicator和ViewPager绑定
        mIndicatorViewPager = new IndicatorViewPager(sliding_tabs, detail_viewpager);
        mIndicatorViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        // Opens on the first tab without a scroll animation.
        mIndicatorViewPager.setCurrentItem(DEFAULT_SELECTED_TAB,false);

        //自定义滚动条
        ColorBar fixedWidthColorBar = new ColorBar(this, R.drawable.bg_scrollbarred, DensityUtil.dip2px(this, 2));
        fixedWidthColorBar.setWidth(DensityUtil.dip2px(this, 30));
        sliding_tabs.setScrollBar(fixedWidthColorBar);

    }
    /**
     * Supplies one text tab and one fragment per page for `IndicatorViewPager`.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container,int currentSelectedIndex) {
            // Reuses a recycled tab view when one is passed in, and inflates `tab_top` only
            // otherwise.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(TITLES[position]);
            textView.setTextColor(getResources().getColor(R.color.home_black));
            return convertView;
        }


        @Override
        public Fragment getFragmentForPage(int position) {
            // Fragments are cached in activity fields and created once, each given the prize id.
            // This reads `lotteryInfoBean`, so it must be set. Any position other than 1 gets the
            // all-participants fragment.
            BaseMVPFragment fragment;
            switch (position) {


                case 0:
                    if(allJoinFragment == null){
                        allJoinFragment = new AllJoinFragment();
                        allJoinFragment.setActivityid(lotteryInfoBean.getId());
                    }

                    fragment = allJoinFragment;
                    break;

                case 1:
                    if(mineJoinFragment == null){
                        mineJoinFragment = new MineJoinFragment();
                        mineJoinFragment.setActivityid(lotteryInfoBean.getId());
                    }
                    fragment = mineJoinFragment;
                    break;

                default:
                    if(allJoinFragment == null){
                        allJoinFragment = new AllJoinFragment();
                        allJoinFragment.setActivityid(lotteryInfoBean.getId());
                    }

                    fragment = allJoinFragment;
                    break;

            }
            return fragment;
        }

    }

    @Override
    public void showerrormsg(String msg) {
        // The Snackbar is anchored on the back button's view and shown at the top with the danger
        // style.
        SnackbarUtils.Long(go_back, msg).danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();

    }

    /**
     * Left empty: this screen shows no loading, content or error state of its own.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String errorMsg) {

    }



    @Override
    public void successpartilottery(PartiNumbersData data) {
        // Code 1 means the entry succeeded. Any other code shows the server's message in a dialog.
        if(data != null && data.getData() != null){
            if(data.getCode() == 1){
                String allnumbers = data.getData().getAllnumbers();
                // `allnumbers` is "first,last" and only the first two fields are used. Each gets
                // the display offset 10000, so "5,9" shows as 10005 to 10009.
                String[] tmparr = allnumbers.split(",");
                if(tmparr.length>1){
                    int start = Integer.parseInt(tmparr[0])+10000;
                    int end = Integer.parseInt(tmparr[1])+10000;
                    showNumbersDialog(start,end);
                }
                // Reloads remaining counts, then refreshes both participation lists. This relies
                // on both fragments having been created by the adapter.
                mPresenter.grabremaininfos(lotteryInfoBean.getId());
                allJoinFragment.refreshlist();
                mineJoinFragment.refreshlist();
            }
            else{
                new QMUIDialog.MessageDialogBuilder(mContext).setTitle("提示").setMessage(data.getMsg())
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                         .create(R.style.QMUI_Dialog).show();
            }

        }
    }

    @Override
    public void successgrabremaininfos(RemainInfosData data) {
        if(data != null){
            // Updates both limits. Raising or lowering `curremiancount` changes the stepper's
            // upper bound and the dialog check, and the progress bar is recomputed with the same
            // integer formula used at startup.
            curremiantimes = data.getData().getRemaintimes();
            allleft.setText("剩余"+data.getData().getRemainamount()+"次");
            curremiancount = data.getData().getRemainamount();
            int progress = (lotteryInfoBean.getAllamount() - curremiancount) * 100 / lotteryInfoBean.getAllamount();
            progress_bar.setProgress(progress);

        }
    }

    @Override
    public void successgrabluckuserinfo(LuckUserInfoData data) {
        // Fills the winner panel shown for sold-out prizes, with the same avatar fallback and
        // phone masking as the flipper.
        if(data != null && data.getData() != null){
            if( data.getData().getAvatar() != null && !data.getData().getAvatar().equals("")) {
                GlideApp.with(mContext).load(data.getData().getAvatar()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        luckuserimg.setImageDrawable(resource);
                    }
                });
            }
            else{
                luckuserimg.setImageResource(R.drawable.boy);
            }

            if(data.getData().getPhone() != null && !data.getData().getPhone().equals("")){
                String starter = data.getData().getPhone().substring(0,3);
                tv_luckuser.setText("中奖用户:"+starter+"****"+data.getData().getPhone().substring(7));
            }

            // Adds the same 10000 display offset used for entry numbers, so lucky number 7 shows
            // as 10007.
            int number = 10000+data.getData().getLuckynumber();
            tv_luckynumber.setText("幸运号码:"+number);

        }
    }
}
