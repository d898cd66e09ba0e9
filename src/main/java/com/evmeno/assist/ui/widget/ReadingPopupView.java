package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.module.main.speech.SpeechHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that shows one string at a time from a list and reads it aloud through SpeechHelper, with
 * pause/resume and quit controls.
 */
public class ReadingPopupView extends PopupWindow {
    private Context mContext;
    private List<String> datalist = new ArrayList<>();
    private TextView content;
    private LinearLayout startstop;
    private ImageView startstopimg;
    private TextView startstoptxt;
    private LinearLayout quit;
    public ReadingPopupView(Context context){
        super(context);
        mContext = context;
        View v = View.inflate(context,R.layout.popup_reading,null);
        content = v.findViewById(R.id.content);
        startstop = v.findViewById(R.id.startstop);
        startstopimg = v.findViewById(R.id.startstopimg);
        startstoptxt = v.findViewById(R.id.startstoptxt);
        quit = v.findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speech is stopped before dismissing, so reading does not carry on after the
                // popup closes.
                SpeechHelper.getInstance().stop();
                dismiss();
            }
        });
        startstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Once the last item has been read, isfinished is 1 and the toggle does nothing, so
               // a finished reading cannot be resumed from here.
               if(isfinished == 0){
                   // state 0 means speaking and state 1 means paused. The button always shows the
                   // action that the next tap will perform.
                   if (state == 0) {
                       state = 1;
                       startstopimg.setImageResource(R.drawable.playstart);
                       startstoptxt.setText("继续");
                       SpeechHelper.getInstance().pause();
                   } else if (state == 1) {
                       startstopimg.setImageResource(R.drawable.playstop);
                       startstoptxt.setText("暂停");
                       state = 0;
                       SpeechHelper.getInstance().resume();
                   }
               }

            }
        });
        this.setContentView(v);
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    /**
     * Must run before showAsDropDownAtLocation, which reads the measured size. Before the first
     * measure that size is 0.
     */
    public void preMeasure() {
        getContentView().measure(this.getWidth(), this.getHeight());
    }


    public void showAsDropDownAtLocation(View parent) {
        int width = getContentView().getResources().getDisplayMetrics().widthPixels;
        int height = getContentView().getResources().getDisplayMetrics().heightPixels;
        int tWidth = getContentView().getMeasuredWidth();
        int tHeight = getContentView().getMeasuredHeight();
        // Centres the popup on the screen. For example, a 1080px-wide screen and a 600px-wide
        // popup give startX 240. With NO_GRAVITY the offsets count from the top-left corner.
        int startX = (width-tWidth)/2;
        int startY = (height-tHeight)/2;
        super.showAtLocation(parent,Gravity.NO_GRAVITY,startX,startY);
    }

    private int state = 0;
    private int curspeakindex = 0;
    private int isfinished = 0;
    /**
     * A null or empty list is ignored, leaving the previous list and any speech in progress
     * untouched. Otherwise the popup resets to speaking the first item.
     */
    public void setCurData(List<String> data){
        if(data == null || data.size() == 0){
            return;
        }
        datalist.clear();
        datalist.addAll(data);
        state = 0;
        curspeakindex = 0;
        isfinished = 0;
        startstopimg.setImageResource(R.drawable.playstop);
        startstoptxt.setText("暂停");
        content.setText(data.get(0));
        SpeechHelper.getInstance().speakword(data.get(0));
        // Runs after each item finishes. It advances to the next item, and once the index reaches
        // the list size it marks the reading finished. It reads datalist, this popup's own copy
        // of data, so later changes to the caller's list do not reach it.
        SpeechHelper.getInstance().setAfterSpeechWork(new SpeechHelper.AfterSpeechWork() {
            @Override
            public void afterWork() {
                curspeakindex++;
                if(curspeakindex < datalist.size()){
                    SpeechHelper.getInstance().speakword(datalist.get(curspeakindex));
                    content.setText(datalist.get(curspeakindex));
                }else if(curspeakindex == datalist.size()){
                    SpeechHelper.getInstance().stop();
                    isfinished = 1;
                    startstopimg.setImageResource(R.drawable.playfinish);
                    startstoptxt.setText("朗读完成");

                }
            }
        },1);

    }
}
