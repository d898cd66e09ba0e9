/*
 * Runs a withdrawal screen where the user picks one of six fixed amounts, enters a name and
 * submits, while WithdrawPresenter does the requests. The balance comes from the App's cached
 * current user. initEventAndData reads that user once to show the balance and set usermoney.
 * onResume asks the presenter for user info, and the reply comes back through setuser, which
 * replaces the App's user and re-checks the binding prompt. Each amount tap updates curselnum,
 * restyles all six options and re-evaluates the submit button against usermoney. A successful
 * submit comes back through successsubmit, which closes the screen.
 */
package com.evmeno.assist.module.main.withdraw;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.bindingwx.BindingwxActivity;
import com.evmeno.assist.network.entity.user.AuUser;
import com.evmeno.assist.tool.SnackbarUtils;

public class WithDrawActivity extends BaseActivity<WithdrawPresenter> implements WithdrawContract.IWithdrawView {


    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.go_back)
    ImageView go_back;
    @BindView(R.id.nowx_layout)
    LinearLayout nowxlayout;
    @BindView(R.id.gobindingwx)
    TextView gobindingwx;
    @BindView(R.id.withdraw_inputname)
    EditText withdraw_inputname;
    @BindView(R.id.amount1)
    TextView amount1;
    @BindView(R.id.amount2)
    TextView amount2;
    @BindView(R.id.amount3)
    TextView amount3;
    @BindView(R.id.amount4)
    TextView amount4;
    @BindView(R.id.amount5)
    TextView amount5;
    @BindView(R.id.amount6)
    TextView amount6;

    @BindView(R.id.withdrawsubmit)
    TextView withdrawsubmit;
    @BindView(R.id.withdrawcurmoney)
    TextView withdrawcurmoney;

    /**
     * Selected amount, in the same units as the user's rewardcur balance because the two are
     * compared directly. It starts at the first option's value, so amount1 counts as chosen before
     * any tap.
     */
    private int curselnum=100000;
    /**
     * Balance copied from rewardcur in initEventAndData. It is 0 until then and is not updated by
     * setuser.
     */
    private int usermoney=0;
    @Override
    protected int getLayout() {
        return R.layout.activity_withdraw;
    }

    /**
     * Gives the presenter this activity as its IWithdrawView, so the presenter can call setuser,
     * successsubmit and showError.
     */
    @Override
    protected WithdrawPresenter getPresenter() {
        return new WithdrawPresenter(mContext, this);
    }

    /**
     * Requests user info on every resume, including the return from BindingwxActivity. The view
     * side of the reply is setuser, which refreshes the binding prompt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getUserInfo();
    }

    /**
     * Shows the bind prompt, and links it to BindingwxActivity, when the current user's openid is
     * null or empty; otherwise it hides the prompt. It reads the App's current user each time, so
     * it reflects whatever setuser stored last. The whole getter chain must be non-null.
     */
    private void shouldrefreshWithdraw(){
        boolean haswx=false;
        if(App.getApp().getCurrentuser().getData().getUserinfo().getOpenid()!=null&&!App
                .getApp().getCurrentuser().getData().getUserinfo().getOpenid().equals(""))
            haswx=true;
        if(!haswx){
            nowxlayout.setVisibility(View.VISIBLE);
            // Setting a click listener replaces any previous one, so repeated refreshes do not
            // stack handlers.
            gobindingwx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(mContext, BindingwxActivity.class);
                    startActivity(i);
                }
            });
        }else{
            nowxlayout.setVisibility(View.GONE);
        }
    }
    /**
     * Sets up the screen from the App's cached user, in this order: binding prompt, back button,
     * six amount options, balance text and submit rules, then hiding the keyboard.
     */
    @Override
    protected void initEventAndData() {
            shouldrefreshWithdraw();
            go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WithDrawActivity.this.finish();
                }
            });

            // Drops focus from the name field so the screen does not open with it focused. The
            // keyboard is also forced closed at the end of this method.
            withdraw_inputname.clearFocus();


            // All six amount listeners follow one pattern. If the tapped value differs from
            // curselnum, the listener stores it, draws the tapped option selected with red text
            // and the other five plain with black text, then enables submit only if the amount is
            // at most usermoney. By the balance formula below, 100000 shows as 10 yuan.
            amount1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because curselnum starts at 100000, tapping this option before choosing
                    // another does nothing. The styles and submit state stay as initEventAndData
                    // left them.
                    if(curselnum!=100000){
                        curselnum=100000;
                    amount1.setBackgroundResource(R.drawable.bg_border_withdrawitemselected);
                        amount1.setTextColor(0xffef5350);
                    amount2.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount2.setTextColor(0xff000000);
                    amount3.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount3.setTextColor(0xff000000);
                    amount4.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount4.setTextColor(0xff000000);
                    amount5.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount5.setTextColor(0xff000000);
                    amount6.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount6.setTextColor(0xff000000);
                    // Example: with usermoney 250000, this amount (100000) enables submit and
                    // switches to the active background.
                    if(curselnum<=usermoney) {
                        withdrawsubmit.setEnabled(true);
                        withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtn);
                    }else{
                        withdrawsubmit.setEnabled(false);
                        withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
                    }
                    }
                }
            });

            // Same pattern for 300000. With the example balance of 250000, this option disables
            // submit and greys it out.
            amount2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(curselnum!=300000){
                        curselnum=300000;
                    amount2.setBackgroundResource(R.drawable.bg_border_withdrawitemselected);
                        amount2.setTextColor(0xffef5350);
                    amount1.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount1.setTextColor(0xff000000);
                    amount3.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount3.setTextColor(0xff000000);
                    amount4.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount4.setTextColor(0xff000000);
                    amount5.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount5.setTextColor(0xff000000);
                    amount6.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                        amount6.setTextColor(0xff000000);
                    if(curselnum<=usermoney) {
                        withdrawsubmit.setEnabled(true);
                        withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtn);
                    }else{
                        withdrawsubmit.setEnabled(false);
                        withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
                    }
                }
        }
    });

    // Same pattern for 500000, shown as 50 yuan by the balance formula.
    amount3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(curselnum!=500000){
                curselnum=500000;
            amount3.setBackgroundResource(R.drawable.bg_border_withdrawitemselected);
                amount3.setTextColor(0xffef5350);
            amount2.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount2.setTextColor(0xff000000);
            amount1.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount1.setTextColor(0xff000000);
            amount4.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount4.setTextColor(0xff000000);
            amount5.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount5.setTextColor(0xff000000);
            amount6.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount6.setTextColor(0xff000000);
            if(curselnum<=usermoney) {
                withdrawsubmit.setEnabled(true);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtn);
            }else{
                withdrawsubmit.setEnabled(false);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
            }
        }
    }
});

    // Same pattern for 1000000, shown as 100 yuan by the balance formula.
    amount4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(curselnum!=1000000){
                curselnum=1000000;
            amount4.setBackgroundResource(R.drawable.bg_border_withdrawitemselected);
                amount4.setTextColor(0xffef5350);
            amount2.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount2.setTextColor(0xff000000);
            amount3.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount3.setTextColor(0xff000000);
            amount1.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount1.setTextColor(0xff000000);
            amount5.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount5.setTextColor(0xff000000);
            amount6.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount6.setTextColor(0xff000000);
            if(curselnum<=usermoney) {
                withdrawsubmit.setEnabled(true);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtn);
            }else{
                withdrawsubmit.setEnabled(false);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
            }
        }
    }
});

    // Same pattern for 5000000, shown as 500 yuan by the balance formula.
    amount5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(curselnum!=5000000){
                curselnum=5000000;
            amount5.setBackgroundResource(R.drawable.bg_border_withdrawitemselected);
                amount5.setTextColor(0xffef5350);
            amount2.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount2.setTextColor(0xff000000);
            amount3.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount3.setTextColor(0xff000000);
            amount4.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount4.setTextColor(0xff000000);
            amount1.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount1.setTextColor(0xff000000);
            amount6.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount6.setTextColor(0xff000000);
            if(curselnum<=usermoney) {
                withdrawsubmit.setEnabled(true);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtn);
            }else{
                withdrawsubmit.setEnabled(false);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
            }
        }
    }
});

    // Same pattern for 10000000, shown as 1000 yuan by the balance formula.
    amount6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(curselnum!=10000000){
                curselnum=10000000;
            amount6.setBackgroundResource(R.drawable.bg_border_withdrawitemselected);
                amount6.setTextColor(0xffef5350);
            amount2.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount2.setTextColor(0xff000000);
            amount3.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount3.setTextColor(0xff000000);
            amount4.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount4.setTextColor(0xff000000);
            amount5.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount5.setTextColor(0xff000000);
            amount1.setBackgroundResource(R.drawable.bg_border_withdrawitem);
                amount1.setTextColor(0xff000000);
            if(curselnum<=usermoney) {
                withdrawsubmit.setEnabled(true);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtn);
            }else{
                withdrawsubmit.setEnabled(false);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
            }

        }
    }
});
        // Uses the App's cached user, not a presenter reply, for the balance text and usermoney.
        AuUser.DataBean.UserinfoBean bean = App.getApp().getCurrentuser().getData().getUserinfo();
        // The balance is shown as rewardcur divided by 10000 in yuan, and the first division by
        // 100 is done in integers. This branch runs only when rewardcur/100 exceeds 1, which means
        // 200 and above; for example, 150 shows "0".
        if(bean.getRewardcur()/100>1) {
                int rw=bean.getRewardcur()/100;
                // The cast happens before dividing by 100, so cents are kept. For example,
                // rewardcur 123456 gives rw 1234 and shows 12.34, and rewardcur 100000 gives rw
                // 1000 and shows 10.0.
                withdrawcurmoney.setText("当前余额 "+(float)rw/100+" 元");
            } else
                withdrawcurmoney.setText("当前余额 0 元");
            // Below 100000, the smallest option, submit starts disabled. At or above it, the
            // button keeps its layout state until an amount tap re-evaluates it.
            if (bean.getRewardcur() < 100000) {
                withdrawsubmit.setEnabled(false);
                withdrawsubmit.setBackgroundResource(R.drawable.bg_border_withdrawbtngrey);
            }
    // Every listener reads this at click time, so assigning it after the listeners are set still
    // takes effect for any tap.
    usermoney=bean.getRewardcur();
    // Submits only when usermoney covers curselnum and the name field is not empty; a name made
    // only of spaces still passes. With too little balance the tap does nothing. An empty name
    // shows a red snackbar at the top asking for a name.
    withdrawsubmit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Log.e("d","submit click");
            //Check if there is enough money
            if(usermoney>=curselnum) {
                //Check if user name is empty
                String name=withdraw_inputname.getText().toString();
                if(name==null||name.equals(""))
                    SnackbarUtils.Long(scrollView, "请输入姓名").danger().messageCenter()
                    .gravityFrameLayout(Gravity.TOP).show();
                else{
                    // Passes the selected amount, in balance units, and the entered name to the
                    // presenter. The view callbacks for the outcome are successsubmit and
                    // showError.
                    mPresenter.submitwithdraw(curselnum,name);
                }
            }
        }
    });

            // Forces the soft keyboard closed for the name field's window, after the clearFocus
            // above, so the screen opens without it.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(withdraw_inputname.getWindowToken(), 0); //强制隐藏键盘

    }

    /**
     * Shows a confirmation dialog whose single button first dismisses the dialog and then finishes
     * the activity.
     */
    @Override
    public void successsubmit() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle("提示")
                .setMessage("提现申请已提交，预计1-3个工作日处理，请留意微信账户")
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        mContext.finish();
                    }
                })
                .create(R.style.QMUI_Dialog).show();

    }

    /**
     * Handles the user reply. A null user or code 401 is ignored, and only code 1 replaces the
     * App's current user and reruns the openid check. The balance text and usermoney are not
     * recomputed here.
     */
    @Override
    public void setuser(AuUser user) {
        if(user!=null) {
            //判断返回码
            if (user.getCode() != 401) {
                if (user.getCode() == 1) {
                    App.getApp().setCurrentuser(null);
                    App.getApp().setCurrentuser(user);
                    this.shouldrefreshWithdraw();
                }
            }
        }
    }

    /**
     * Loading and content states cause no visual change on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    /**
     * Shows the message in a red snackbar at the top of the scroll view, in the same style as the
     * missing-name prompt.
     */
    @Override
    public void showError(String errorMsg) {
        SnackbarUtils.Long(scrollView, errorMsg).danger().messageCenter().gravityFrameLayout
                (Gravity.TOP)
                .show();

    }
}
