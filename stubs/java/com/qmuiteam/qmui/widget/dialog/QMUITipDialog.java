// Stand-in for com.qmuiteam.qmui.widget.dialog.QMUITipDialog (QMUI Android, not served for the
// support library): a small dark box with a loading wheel or a success/fail/info mark and a line of
// text.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context mContext;
        private int mCurrentIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = QMUIDialog.dp(mContext, 20);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth(QMUIDialog.dp(mContext, 120));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xC0000000);
            bg.setCornerRadius(QMUIDialog.dp(mContext, 12));
            box.setBackground(bg);

            if (mCurrentIconType == ICON_TYPE_LOADING) {
                ProgressBar progressBar = new ProgressBar(mContext);
                int size = QMUIDialog.dp(mContext, 32);
                box.addView(progressBar, new LinearLayout.LayoutParams(size, size));
            } else if (mCurrentIconType == ICON_TYPE_SUCCESS || mCurrentIconType == ICON_TYPE_FAIL
                    || mCurrentIconType == ICON_TYPE_INFO) {
                TextView icon = new TextView(mContext);
                icon.setText(mCurrentIconType == ICON_TYPE_SUCCESS ? "\u2713" : mCurrentIconType == ICON_TYPE_FAIL ? "\u2715" : "!");
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                icon.setTextColor(Color.WHITE);
                icon.setGravity(Gravity.CENTER);
                box.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (mTipWord != null && mTipWord.length() > 0) {
                TextView tip = new TextView(mContext);
                tip.setText(mTipWord);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tip.setTextColor(Color.WHITE);
                tip.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (mCurrentIconType != ICON_TYPE_NOTHING) {
                    lp.topMargin = QMUIDialog.dp(mContext, 12);
                }
                box.addView(tip, lp);
            }

            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0f);
            }
            return dialog;
        }
    }
}
