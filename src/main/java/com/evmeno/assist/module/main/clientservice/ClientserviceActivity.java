package com.evmeno.assist.module.main.clientservice;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;
import com.evmeno.assist.module.main.about.AboutActivity;
import com.evmeno.assist.tool.SnackbarUtils;

/**
 * Customer service: the service QQ numbers from the base info, and a button that opens a QQ chat
 * with one of them (as the about screen's button does).
 */
public class ClientserviceActivity extends BaseActivity {

    private RelativeLayout rlBack;

    @Override
    protected int getLayout() {
        return R.layout.activity_clientservice;
    }

    @Override
    protected void initEventAndData() {
        rlBack = findViewById(R.id.rl_back);
        TextView title = findViewById(R.id.tv_title);
        TextView kefutxt = findViewById(R.id.tv_kefu);
        TextView gotoqq = findViewById(R.id.tv_gotoqq);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("联系客服");

        final String kefu = getKefu();
        if (kefu.equals("")) {
            kefutxt.setText("暂无客服信息");
        } else {
            kefutxt.setText("客服QQ: " + kefu.replace(",", "  "));
        }
        gotoqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AboutActivity.isQQClientAvailable(mContext)) {
                    SnackbarUtils.Long(rlBack, "您需要安装 QQ 客户端").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                    return;
                }
                String[] qqs = kefu.split(",");
                if (kefu.equals("") || qqs.length == 0) {
                    SnackbarUtils.Long(rlBack, "暂无客服信息").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                    return;
                }
                // Chats are spread over the listed numbers, as on the about screen.
                String qq = qqs[(int) ((System.currentTimeMillis() / 100) % qqs.length)];
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
                if (AboutActivity.isValidIntent(mContext, intent)) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The comma-separated service QQ numbers of the first base data entry, or "" when the base
     * info is not loaded.
     */
    private String getKefu() {
        if (App.getApp().getCurbaseinfo() != null && App.getApp().getCurbaseinfo().getData() != null
                && App.getApp().getCurbaseinfo().getData().getBasedata() != null
                && App.getApp().getCurbaseinfo().getData().getBasedata().size() > 0) {
            String kefu = App.getApp().getCurbaseinfo().getData().getBasedata().get(0).getKefu();
            if (kefu != null) {
                return kefu;
            }
        }
        return "";
    }
}
