/*
 * Bottom popup for editing a step's title and toggling whether the step goes on the panel,
 * reporting every change through the SetTitleAndPos callback. The host calls setData with a
 * non-null title and app image URL. It must also set the callback before the user touches any
 * control. onShow resets the toggle, loads the icon and reinstalls a single text watcher. Each
 * keystroke, each toggle and the finish button then send the current title and position.
 */
package com.evmeno.assist.module.main.editins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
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

@SuppressLint("ViewConstructor")
public class InsSetPop extends BottomPopupView {

    private TextView finishsetins;
    private ImageView insappimg;
    private EditText insname;
    private ImageView addtopanel;
    private TextView addpaneltip;

    private int oldpos = -1;
    /**
     * -1 means not added to the panel and 0 means added. It is reset to -1 on every show.
     */
    private int newpos = -1;
    private String institle = "";

    private String appimg = "";

    /**
     * Pairs with newpos: state 0 goes with -1 and state 1 goes with 0.
     */
    private int selstate = 0;

    private TextWatcher insnameWatcher;

    /**
     * Receives the latest title and position, so a title typed before any toggle is reported with
     * position -1.
     */
    public interface SetTitleAndPos {
        void onTitleAndPosSeted(String title, int position);
    }

    private SetTitleAndPos setTitleAndPos;

    public void setSetTitleAndPos(SetTitleAndPos setTitleAndPos) {
        this.setTitleAndPos = setTitleAndPos;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.insinfolayout;
    }

    public InsSetPop(@NonNull Context context) {
        super(context);
    }

    public void setData(int pos, String title,String appimg) {
        // A null title throws here, so callers pass an empty string when there is no title.
        if (title.equals("")) {
            institle = "";
        } else {
            institle = title;
        }
        oldpos = pos;
        this.appimg = appimg;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (institle.equals("")) {
            insname.setText("");
        } else {
            insname.setText(institle);
        }
        // Every showing starts with the toggle off, whatever the previous showing ended with, and
        // the toggle image is reset to match.
        selstate = 0;
        newpos = -1;
        addtopanel.setImageResource(R.drawable.j7);
        // Replaced on each show. setOnClickListener keeps only the latest listener, so the
        // handlers do not stack.
        addtopanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selstate == 0) {
                    addtopanel.setImageResource(R.drawable.j6);
                    selstate = 1;
                    newpos = 0;
                    setTitleAndPos.onTitleAndPosSeted(institle, newpos);
                } else if (selstate == 1) {
                    addtopanel.setImageResource(R.drawable.j7);
                    selstate = 0;
                    newpos = -1;
                    setTitleAndPos.onTitleAndPosSeted(institle, newpos);
                }
            }
        });
        // An empty URL falls back to a bundled drawable instead of calling Glide. A null URL would
        // throw here.
        if (!appimg.equals("")){
            GlideApp.with(getContext()).load(appimg).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    insappimg.setImageDrawable(resource);
                }
            });
        }else {
            insappimg.setImageResource(R.drawable.lancher);
        }
        // Removing the previous watcher keeps one watcher on the field. Without this, each show
        // would add another, and every keystroke would be reported once per earlier showing.
        if (insnameWatcher != null) {
            insname.removeTextChangedListener(insnameWatcher);
        }
        insnameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text so institle always matches the field. For example,
                // typing "a" then "b" reports "a" and then "ab".
                institle = insname.getText().toString();
                setTitleAndPos.onTitleAndPosSeted(institle, newpos);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        insname.addTextChangedListener(insnameWatcher);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        finishsetins = findViewById(R.id.finishsetins);
        insappimg = findViewById(R.id.insappimg);
        insname = findViewById(R.id.insname);
        addtopanel = findViewById(R.id.addtopanel);
        addpaneltip = findViewById(R.id.addpaneltip);
        finishsetins.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the final values once more, so the host gets them even when nothing was
                // edited or toggled.
                setTitleAndPos.onTitleAndPosSeted(institle, newpos);
                dismiss();
            }
        });
    }

}
