package com.evmeno.assist.module.main.cet;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;

/**
 * The user agreement, opened from the login dialogs: the agreement page in a WebView and a back
 * button.
 */
public class CetActivity extends BaseActivity {

    /** The same agreement page that the about screen opens. */
    public static final String AGREEMENT_URL = "http://portal.example/index/index/userprotocol";

    @Override
    protected int getLayout() {
        return R.layout.activity_cet;
    }

    @Override
    protected void initEventAndData() {
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        TextView title = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.cetwebview);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("用户协议");
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.loadUrl(AGREEMENT_URL);
    }
}
