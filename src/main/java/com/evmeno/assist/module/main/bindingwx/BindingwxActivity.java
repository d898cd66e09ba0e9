package com.evmeno.assist.module.main.bindingwx;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.tool.SnackbarUtils;

/**
 * Binding a WeChat account. Binding is WeChat's sign-in service, which this build does not carry:
 * the page shows whether the user's account is bound (an openid from the server) and answers the
 * bind button with a message instead of starting a WeChat authorisation.
 */
public class BindingwxActivity extends BaseActivity {

    private RelativeLayout rlBack;

    @Override
    protected int getLayout() {
        return R.layout.activity_bindingwx;
    }

    @Override
    protected void initEventAndData() {
        rlBack = findViewById(R.id.rl_back);
        TextView title = findViewById(R.id.tv_title);
        TextView bindstate = findViewById(R.id.tv_bindstate);
        TextView bindwx = findViewById(R.id.tv_bindwx);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("绑定微信");

        final boolean bound = isBound();
        bindstate.setText(bound ? "已绑定微信" : "尚未绑定微信，提现需要先绑定微信");
        bindwx.setText(bound ? "已绑定" : "绑定微信");
        bindwx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bound) {
                    SnackbarUtils.Long(rlBack, "您已绑定微信").messageCenter().gravityFrameLayout(Gravity.TOP).show();
                } else {
                    SnackbarUtils.Long(rlBack, "当前版本不支持微信授权登录，无法绑定微信").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                }
            }
        });
    }

    /**
     * Bound means a non-empty openid on the logged-in user, as the withdraw screen reads it.
     */
    private boolean isBound() {
        if (App.getApp().getCurrentuser() == null || App.getApp().getCurrentuser().getData() == null
                || App.getApp().getCurrentuser().getData().getUserinfo() == null) {
            return false;
        }
        String openid = App.getApp().getCurrentuser().getData().getUserinfo().getOpenid();
        return openid != null && !openid.equals("");
    }
}
