/*
 * Popup window listing languages to pick from, backed by LanguageChooseAdapter in a vertical
 * RecyclerView. setLantype chooses which pair of name and code arrays fills the list, and the list
 * stays empty until it is called. A tap is forwarded to the OnSelLanItem listener along with the
 * current lantype, and then the popup dismisses itself. Callers set the type and listener, then
 * show it centered.
 */
package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.evmeno.assist.R;

import java.util.Arrays;

public class LanguageChoosePopupView extends PopupWindow {
    private Context mContext;
    private OnSelLanItem onSelLanItem;
    private LanguageChooseAdapter languageChooseAdapter;
    private RecyclerView recyclerView;
    /**
     * Codes paired by index with alllans1. The type-1 arrays below are these arrays without their
     * first, "auto" entry.
     */
    private String alllansshort1[] = {"auto", "zh", "en", "yue", "cht", "wyw", "jp", "kor", "fra", "spa", "th", "ara", "ru", "pt", "de", "it", "el", "nl", "pl", "bul", "est", "dan", "fin", "cs", "rom", "slo", "swe", "hu", "vie"};
    private String alllans1[] = {"自动检测", "中文", "英文", "粤语", "繁体中文", "文言文", "日语", "韩语", "法语", "西班牙语", "泰语", "阿拉伯语", "俄语", "葡萄牙语", "德语", "意大利语", "希腊语", "荷兰语", "波兰语", "保加利亚语", "爱沙尼亚语", "丹麦语", "芬兰语", "捷克语", "罗马尼亚语", "斯洛文尼亚语", "瑞典语", "匈牙利语", "越南语"};
    private String alllansshort2[] = {"zh", "en", "yue", "cht", "wyw", "jp", "kor", "fra", "spa", "th", "ara", "ru", "pt", "de", "it", "el", "nl", "pl", "bul", "est", "dan", "fin", "cs", "rom", "slo", "swe", "hu", "vie"};
    private String alllans2[] = {"中文", "英文", "粤语", "繁体中文", "文言文", "日语", "韩语", "法语", "西班牙语", "泰语", "阿拉伯语", "俄语", "葡萄牙语", "德语", "意大利语", "希腊语", "荷兰语", "波兰语", "保加利亚语", "爱沙尼亚语", "丹麦语", "芬兰语", "捷克语", "罗马尼亚语", "斯洛文尼亚语", "瑞典语", "匈牙利语", "越南语"};
    private int lantype = 0;//选择类型，0：含自动检测，1：不含自动检测


    //选择语言后的回调接口
    public interface OnSelLanItem {
        /**
         * which receives the lantype in effect when the row was tapped, so one listener can serve
         * both list types.
         */
        void onSelItem(String lan, String lanshort, int which);
    }

    //外部调用传进来的Listen 然后在内部类中调用
    public void setOnSelLanItem(OnSelLanItem onSelLanItem) {
        //给接口回调对象赋值
        this.onSelLanItem = onSelLanItem;
    }

    public LanguageChoosePopupView(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.popup_languagechoose, null);
        recyclerView = view.findViewById(R.id.lanlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        languageChooseAdapter = new LanguageChooseAdapter(recyclerView);
        languageChooseAdapter.setOnSelectClickLisener(new LanguageChooseAdapter.OnSelectClickLisener() {
            @Override
            public void onClick(int pos, String lan, String lanshort) {
                // Without a listener, the tap is ignored and the popup stays open.
                if (onSelLanItem != null) {
                    onSelLanItem.onSelItem(lan, lanshort, lantype);
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(languageChooseAdapter);
        setContentView(view);
        // A background together with outside-touchable and focusable lets a touch outside the
        // window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
    }


    /**
     * 在调用showAtLocation或showAsDropDown前使用
     */
    public void preMeasure() {
        getContentView().measure(this.getWidth(), this.getHeight());
    }


    /**
     * Centers the popup in the window that v belongs to; v only supplies that window.
     */
    public void showAsDropDownAtLocation(View v) {
        //居中显示
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public void setLantype(int lantype) {
        this.lantype = lantype;
        // Values other than 0 and 1 only record lantype and leave the current rows unchanged.
        if(lantype==0) {
            languageChooseAdapter.setData(Arrays.asList(alllans1),Arrays.asList(alllansshort1));
        }
        if(lantype==1) {
            languageChooseAdapter.setData(Arrays.asList(alllans2),Arrays.asList(alllansshort2));
        }
        // setData does not notify the adapter itself, so this call is what refreshes the rows.
        languageChooseAdapter.notifyDataSetChanged();
    }
}
