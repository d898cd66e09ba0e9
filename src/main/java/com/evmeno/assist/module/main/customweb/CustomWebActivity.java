/*
 * Shows a web page whose address comes from the static cururl field, which must be set before the
 * activity starts. JavaScript is enabled and each link followed inside the page is loaded back
 * into the same WebView. The close image finishes the activity.
 */
package com.evmeno.assist.module.main.customweb;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.evmeno.assist.R;
import com.evmeno.assist.base.BaseActivity;

public class CustomWebActivity extends BaseActivity {

    /**
     * Shared by every instance and never reset here, so the last address stays for the next
     * launch; an empty string means nothing is loaded.
     */
    public static String cururl = "";

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.helpwebview)
    WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.activity_customweb;
    }

    @Override
    protected void initEventAndData() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomWebActivity.this.finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        if (!cururl.equals(""))
            webView.loadUrl(cururl);
    }



    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

}
