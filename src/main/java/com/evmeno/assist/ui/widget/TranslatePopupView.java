package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeno.assist.base.MainActivity;
import com.evmeno.assist.network.entity.TranslateData;

/**
 * Popup that translates the text of a picked node: the source and target languages on top (a tap
 * asks for the language list: 0 for the source, which may be detected, 1 for the target), then the
 * text and its translation. Each new text or language asks the server again.
 */
public class TranslatePopupView extends PopupWindow implements TranslateContract.ITranslateView {

    public interface OnShowLanList {
        void onShowLanList(int listtype);
    }

    private final TextView fromLan;
    private final TextView toLan;
    private final TextView srcText;
    private final TextView resultText;
    private OnShowLanList onShowLanList;
    private TranslatePresenter translatePresenter;
    private String fromShort = "auto";
    private String toShort = "zh";
    private String curText = "";

    public TranslatePopupView(Context context) {
        super(context);
        int pad = dp(context, 12);
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout lanRow = new LinearLayout(context);
        lanRow.setOrientation(LinearLayout.HORIZONTAL);
        lanRow.setGravity(Gravity.CENTER_VERTICAL);
        fromLan = newText(context, 14, 0xff008eff);
        fromLan.setText("自动检测");
        fromLan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowLanList != null) {
                    onShowLanList.onShowLanList(0);
                }
            }
        });
        lanRow.addView(fromLan);
        TextView arrow = newText(context, 14, 0xff999999);
        arrow.setText("  →  ");
        lanRow.addView(arrow);
        toLan = newText(context, 14, 0xff008eff);
        toLan.setText("中文");
        toLan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowLanList != null) {
                    onShowLanList.onShowLanList(1);
                }
            }
        });
        lanRow.addView(toLan);
        root.addView(lanRow);

        srcText = newText(context, 14, 0xff999999);
        srcText.setMaxWidth(maxWidth);
        srcText.setPadding(0, pad, 0, pad / 2);
        root.addView(srcText);
        resultText = newText(context, 16, 0xff333333);
        resultText.setMaxWidth(maxWidth);
        root.addView(resultText);

        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnShowLanList(OnShowLanList onShowLanList) {
        this.onShowLanList = onShowLanList;
    }

    /**
     * Shows text and asks for its translation.
     */
    public void setCurText(String text) {
        curText = text == null ? "" : text;
        srcText.setText(curText);
        translate();
    }

    /**
     * type 0 sets the source language, 1 the target; the current text is translated again.
     */
    public void selectLan(String lan, String lanshort, int type) {
        if (type == 0) {
            fromShort = lanshort;
            fromLan.setText(lan);
        } else if (type == 1) {
            toShort = lanshort;
            toLan.setText(lan);
        }
        translate();
    }

    private void translate() {
        if (curText.equals("")) {
            resultText.setText("");
            return;
        }
        resultText.setText("翻译中...");
        if (translatePresenter == null) {
            translatePresenter = new TranslatePresenter(MainActivity.getInstance(), this);
        }
        translatePresenter.grabtranslateresult(curText, fromShort, toShort);
    }

    /**
     * Shows the translated lines, or a failure note for a failed or refused request.
     */
    @Override
    public void successgrabtranslateresult(TranslateData data) {
        if (data == null || data.getCode() != 1 || data.getData() == null
                || data.getData().getTrans_result() == null) {
            resultText.setText("翻译失败");
            return;
        }
        StringBuilder result = new StringBuilder();
        for (TranslateData.DataBean.TransResultBean line : data.getData().getTrans_result()) {
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(line.getDst());
        }
        resultText.setText(result.toString());
    }

    /**
     * 在调用showAtLocation或showAsDropDown前使用
     */
    public void preMeasure() {
        getContentView().measure(this.getWidth(), this.getHeight());
    }

    /**
     * x and y are absolute window coordinates. A popup that would pass the bottom edge goes above
     * miny with a 50 px gap, or at miny when there is no room above.
     */
    public void showAsDropDownAtLocation(View v, int x, int y, int miny) {
        int height = getContentView().getResources().getDisplayMetrics().heightPixels;
        int mh = getContentView().getMeasuredHeight();
        if (y + mh > height) {
            if (miny - mh > 0) {
                y = miny - mh - 50;
            } else {
                y = miny;
            }
        }
        showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }
}
