/*
 * Bottom popup that shows one step's app icon, title, description and favorite state, with
 * controls to toggle the favorite and to add the step. setData must supply a non-null step before
 * onShow. onShow reads that step to load the icon through Glide and to query Realm for a
 * LikeElement with the step's id. likestate mirrors whether that row exists, and the favorite
 * control flips the state and the row together. As in the chooser, singleclose tells onDismiss
 * whether the close button or another path ended the popup, and the host EditInsActivity is
 * notified to match.
 */
package com.evmeno.assist.module.main.editins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.StepInfoData;
import com.evmeno.assist.ui.works.LikeElement;
import com.evmeno.assist.ui.xpop.BottomPopupView;

import io.realm.Realm;

@SuppressLint("ViewConstructor")
public class InsDetailPop extends BottomPopupView {

    private ImageView closedialog;
    private ImageView insappimg;
    private TextView opername;
    private FrameLayout likelayout;
    private FrameLayout addinslayout;

    private ImageView addinsimg;
    private TextView addinstxt;

    private ImageView likeimg;
    private TextView liketxt;

    private StepInfoData.DataBean curbean;

    private TextView instip;
    /**
     * Is 1 only after a close-button tap, until onDismiss resets it.
     */
    private int singleclose = 0;

    /**
     * 0 when no LikeElement exists for curbean, 1 when one does. It is read again from Realm on
     * every onShow.
     */
    private int likestate = 0;

    public InsDetailPop(@NonNull Context context) {
        super(context);
    }

    /**
     * Same lookup as the chooser's name lookup, but it returns the icon URL. It gives an empty
     * string when the base info, its app list or a match is missing.
     */
    public String getimgfromappid(int appid) {
        String img = "";
        if (App.getApp().getCurbaseinfo() == null) {
            return img;
        } else {
            if (App.getApp().getCurbaseinfo().getData().getAppdata() == null) {
                return img;
            }
            for (BaseInfoData.DataBean.AppdataBean appdataBean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                if (appid == appdataBean.getId()) {
                    img = appdataBean.getImgurl();
                    break;
                }
            }
        }
        return img;
    }

    public void setData(StepInfoData.DataBean databean) {
        curbean = null;
        curbean = databean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.insdetaillayout;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The drawable is set on insappimg only once Glide reports the resource as ready.
        GlideApp.with(getContext()).load(getimgfromappid(curbean.getAppid())).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                insappimg.setImageDrawable(resource);
            }
        });
        // Favorite state comes from the database rather than the step object, so a change made
        // during an earlier showing appears here.
        LikeElement likeElement = App.realminstance.where(LikeElement.class).equalTo("stepid", curbean.getId()).findFirst();
        if (likeElement == null) {
            liketxt.setText("收藏");
            likestate = 0;
            likeimg.setImageResource(R.drawable.newssdk_favorite_normal);
        } else {
            likestate = 1;
            liketxt.setText("已收藏");
            likeimg.setImageResource(R.drawable.newssdk_favorite_pressed);
        }
        // String concatenation turns a null title or description into the text "null" instead of
        // throwing.
        opername.setText(curbean.getTitle() + "");
        instip.setText(curbean.getDescription() + "");
    }

    @Override
    protected void onDismiss() {
        // On the close-button path the host marks the detail popup as 0 and the flag is reset. Any
        // other dismissal marks it 1 and asks the host to close all popups.
        if (singleclose == 0) {
            ((EditInsActivity) this.getContext()).setOpeninsdetail(1);
            ((EditInsActivity) this.getContext()).closeallpops();
        } else {
            ((EditInsActivity) this.getContext()).setOpeninsdetail(0);
            singleclose = 0;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        closedialog = findViewById(R.id.closedialog);
        insappimg = findViewById(R.id.insappimg);
        opername = findViewById(R.id.opername);
        likelayout = findViewById(R.id.likelayout);
        addinslayout = findViewById(R.id.addinslayout);

        addinsimg = findViewById(R.id.addinsimg);
        addinstxt = findViewById(R.id.addinstxt);

        likeimg = findViewById(R.id.likeimg);
        liketxt = findViewById(R.id.liketxt);

        instip = findViewById(R.id.instip);

        closedialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                singleclose = 1;
                dismiss();
            }
        });

        likelayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible state flips before the write so the control responds at once.
                // executeTransaction then runs the write synchronously on the shared Realm
                // instance.
                if (likestate == 0) {
                    likestate = 1;
                    liketxt.setText("已收藏");
                    likeimg.setImageResource(R.drawable.newssdk_favorite_pressed);
                    //保存收藏
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // Only stepid is set. copyToRealmOrUpdate inserts the row or updates
                            // it by the class's primary key.
                            LikeElement liketmp = new LikeElement();
                            liketmp.setStepid(curbean.getId());
                            realm.copyToRealmOrUpdate(liketmp);
                        }
                    });

                } else if (likestate == 1) {
                    liketxt.setText("收藏");
                    likestate = 0;
                    likeimg.setImageResource(R.drawable.newssdk_favorite_normal);
                    //删除收藏
                    LikeElement likeElement = App.realminstance.where(LikeElement.class).equalTo("stepid", curbean.getId()).findFirst();
                    App.realminstance.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            if (likeElement != null) {
                                likeElement.deleteFromRealm();
                            }
                        }
                    });
                }
            }
        });

        addinslayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pick path as the chooser: the flag is 0 so a dismissal following this is
                // handled as a pick, and the host adds the current step after closing this popup.
                singleclose = 0;
                ((EditInsActivity) getContext()).closeInsdetailPop();
                ((EditInsActivity) getContext()).addOnStep(curbean);
            }
        });

    }

}
