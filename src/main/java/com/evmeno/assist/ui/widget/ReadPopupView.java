/*
 * Popup that lets the user pick one of two read modes for a NodeInfo and then start it. Mode taps
 * set readmode and swap the on/off icons. startnow passes the node last given to setCurselnode to
 * the listener's read or readall, depending on the mode. Callers set the node, which resets the
 * mode to 0, and call preMeasure before showAsDropDownAtLocation so its overflow check has a
 * measured height.
 */
package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.view.accessibility.NodeInfo;

public class ReadPopupView extends PopupWindow {
    private Context mContext;
    private TextView startnow, readall,readonce;
    private OnSelectOper onSelectOper;
    /**
     * Icon for the selected mode; drawableoff marks the other mode. Both are loaded lazily by
     * initDraws.
     */
    private Drawable drawableon;
    private Drawable drawableoff;
    private NodeInfo curselnode;
    private int readmode =0;//读的模式，0：按照预置  1：读全文

    //内部类接口
    public interface OnSelectOper {
        void read(NodeInfo node);
        void readall(NodeInfo node);
    }

    public ReadPopupView(Context context) {
        super(context);
        mContext = context;
        View view = View.inflate(context, R.layout.popup_read, null);
        startnow = view.findViewById(R.id.startnow);
        readall = view.findViewById(R.id.readall);
        readonce = view.findViewById(R.id.readonce);
        readonce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readmode = 0;
                initDraws();
                readonce.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
                readall.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
            }
        });
        readall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readmode = 1;
                initDraws();
                readonce.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
                readall.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
            }
        });
        startnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startnow does not dismiss the popup, and with no listener a tap does nothing.
                if(readmode==0) {//使用预置的读
                    if (onSelectOper != null) {
                        onSelectOper.read(curselnode);
                    }
                }else if(readmode==1) {//读全文
                    if (onSelectOper != null) {
                        onSelectOper.readall(curselnode);
                    }
                }
            }
        });
        initDraws();
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setCurselnode(NodeInfo curselnode) {
        this.curselnode = curselnode;
        // Resetting here keeps a previous node's mode choice from carrying over.
        readmode = 0;
        if (readonce != null) {
            readonce.setCompoundDrawablesWithIntrinsicBounds(drawableon, null, null, null);
        }
        if (readall != null) {
            readall.setCompoundDrawablesWithIntrinsicBounds(drawableoff, null, null, null);
        }
    }

    private void initDraws() {
        // Each icon is loaded at most once. The constructor calls this method, so later callers
        // find both icons already set.
        if (drawableon == null) {
            drawableon = mContext.getResources().getDrawable(R.drawable.hm, mContext.getTheme());
        }
        if (drawableoff == null) {
            drawableoff = mContext.getResources().getDrawable(R.drawable.hn, mContext.getTheme());
        }
    }

    public void setOnSelectOper(final OnSelectOper onSelectOper) {
        //给接口回调对象赋值
        this.onSelectOper = onSelectOper;
    }

    /**
     * 在调用showAtLocation或showAsDropDown前使用
     */
    public void preMeasure() {
        getContentView().measure(this.getWidth(), this.getHeight());
    }


    public void showAsDropDownAtLocation(View v, int x, int y, int miny) {
        int width = getContentView().getResources().getDisplayMetrics().widthPixels;
        int height = getContentView().getResources().getDisplayMetrics().heightPixels;
        int mw = getContentView().getMeasuredWidth();
        // Measured sizes stay 0 until the content view is measured, for example by preMeasure.
        // With mh at 0, the flip below only happens when y itself lies past the screen bottom.
        int mh = getContentView().getMeasuredHeight();
        //超出屏幕底部时移到miny上方
        if (y + mh > height) {
            if (miny - mh > 0) {
                // Example: with height 1920, mh 300 and y 1800, the popup overflows. With miny 900
                // it moves to 900 - 300 - 50 = 550, leaving a 50 px gap above miny.
                y = miny - mh - 50;
            } else {
                // There is no room above miny either, for example miny 200 with mh 300, so the
                // popup starts at miny.
                y = miny;
            }
        }
        // NO_GRAVITY makes x and y offsets from the top-left corner; x is never adjusted.
        showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }
}
