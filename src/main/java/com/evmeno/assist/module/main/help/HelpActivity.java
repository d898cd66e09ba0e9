package com.evmeno.assist.module.main.help;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;

/**
 * The help page, in a WebView with a back button: the same page that the mine tab's help entry
 * opens.
 */
public class HelpActivity extends BaseActivity {

    public static final String HELP_URL = "http://help.example/index/help/index";

    @Override
    protected int getLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void initEventAndData() {
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        TextView title = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.helpwebview);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("帮助");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.loadUrl(HELP_URL);
    }
}
