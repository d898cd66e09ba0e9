// Stand-in for com.vector.update_app (UpdateAppManager, an in-app update checker; not served by any
// registry here): asks the update URL through the app's HttpManager, with the installed version.
// The answer is JSON: {"update": "Yes", "new_version", "update_log", "apk_file_url"}. With an
// update a dialog offers it and opens the apk's address; without one nothing is shown.
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Activity activity;
    private final String updateUrl;
    private final HttpManager httpManager;
    private final int topPic;
    private final int themeColor;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        updateUrl = builder.updateUrl;
        httpManager = builder.httpManager;
        topPic = builder.topPic;
        themeColor = builder.themeColor;
    }

    public void update() {
        if (activity == null || httpManager == null || updateUrl == null || updateUrl.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            params.put("version", activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        httpManager.asyncGet(updateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if ("Yes".equalsIgnoreCase(json.optString("update"))) {
                        final String version = json.optString("new_version");
                        final String log = json.optString("update_log");
                        final String apkUrl = json.optString("apk_file_url");
                        // The HttpManager may answer on any thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateDialog(version, log, apkUrl);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // An update that can't be checked is the same as none: nothing is shown.
            }
        });
    }

    private void showUpdateDialog(String version, String log, final String apkUrl) {
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        if (topPic != 0) {
            ImageView top = new ImageView(activity);
            top.setImageResource(topPic);
            top.setAdjustViewBounds(true);
            layout.addView(top);
        }
        TextView title = new TextView(activity);
        title.setText("是否升级到" + version + "版本？");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(pad, pad, pad, pad / 2);
        layout.addView(title);
        TextView content = new TextView(activity);
        content.setText(log);
        content.setPadding(pad, 0, pad, pad);
        layout.addView(content);
        Button ok = new Button(activity);
        ok.setText("升级");
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(themeColor);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        layout.addView(ok);
        dialog.setContentView(layout);
        dialog.show();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private HttpManager httpManager;
        private int topPic;
        private int themeColor = 0xffe94339;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
