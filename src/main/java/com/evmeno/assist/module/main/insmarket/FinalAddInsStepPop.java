/*
 * Shows a bottom popup with one item's icon, title and description and lets the user confirm the
 * item under an editable name. setPopData stores the item, onCreate binds the views and click
 * handlers, and onShow renders the stored values, so setPopData must be called before each show.
 * Confirming passes the stored id and the current text of the name field to OnAddInsOperLisener,
 * which must be set beforehand. Only the cancel button dismisses the popup here.
 */
package com.evmeno.assist.module.main.insmarket;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.ui.xpop.BottomPopupView;

public class FinalAddInsStepPop extends BottomPopupView {
    private ImageView appimg;
    private EditText insname;
    private TextView title;
    private TextView des;
    private TextView cancelpop;
    private TextView addins;
    private String institle;
    private String insdes;
    private String insappimg;
    private int insid;

    /**
     * Only stores the values; nothing is displayed until onShow runs.
     */
    public void setPopData(int insid,String institle,String insdes,String insappimg)
    {
        this.insid=insid;
        this.institle=institle;
        this.insdes=insdes;
        this.insappimg=insappimg;
    }

    public interface OnAddInsOperLisener {
        void OnAddInsOperClick(int  insid,String insname);
    }

    private OnAddInsOperLisener onAddInsOperLisener;

    public void setOnAddInsOperLisener(OnAddInsOperLisener onAddInsOperLisener) {
        this.onAddInsOperLisener = onAddInsOperLisener;
    }

    public FinalAddInsStepPop(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.insaddinfolayout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cancelpop=findViewById(R.id.cancelpop);
        appimg=findViewById(R.id.appimg);
        title=findViewById(R.id.title);
        des=findViewById(R.id.des);
        insname=findViewById(R.id.insname);
        addins=findViewById(R.id.addins);

        cancelpop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        addins.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at tap time, so the listener receives the user's edits to the
                // prefilled title.
                onAddInsOperLisener.OnAddInsOperClick(insid,insname.getText().toString());
            }
        });


    }

    @Override
    protected void onShow() {
        if(insappimg!=null&&!insappimg.equals(""))
        {
            GlideApp.with(getContext()).load(insappimg).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    appimg.setImageDrawable(resource);
                }
            });

        }
        else
        {
            appimg.setImageResource(R.drawable.lancher);
        }
        title.setText(institle);
        // description parts are separated by "[#]"
        String[] alldes=insdes.split("\\[#\\]");
        String desstr="";
        for(String des:alldes)
        {
            // An empty first part leaves desstr empty, so the next part is added without a leading
            // blank line; "[#]b" shows just "b".
            if(desstr.equals(""))
            {
                desstr=desstr+des;
            }
            else
            {
                desstr=desstr+"\n\n"+des;
            }

        }
        des.setText(desstr);
        // Prefills the editable name with the title each time the popup shows, discarding earlier
        // edits.
        insname.setText(institle);
        super.onShow();
    }
}
