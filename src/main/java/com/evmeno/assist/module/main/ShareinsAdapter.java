/*
 * Binds each shared instruction to the item_shareins row: an app icon, the title, and a line
 * naming the sending account. The icon URL is found by matching the first instruction entry's app
 * id against the app list in the base info held by App; a miss falls back to a bundled drawable.
 * The agree and refuse buttons are registered as child click targets, so the list's child-click
 * listener decides what happens.
 */
package com.evmeno.assist.module.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.ShareInsData;

import java.util.List;

public class ShareinsAdapter extends BaseQuickAdapter<ShareInsData.DataBean, BaseViewHolder> {


    public ShareinsAdapter(@Nullable List<ShareInsData.DataBean> data, Context con) {
        super(R.layout.item_shareins, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, ShareInsData.DataBean item) {

        String appimg="";
        // Only the first entry of insdata decides the icon.
        appimg=getimgfromappid(item.getInsdata().get(0).getAppid());
        if(!appimg.equals("")){
            GlideApp.with(mContext).load(appimg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.appimg1));
        }else{
            // Clearing cancels any pending Glide load from this recycled row, so an earlier icon
            // cannot land over the default drawable.
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.appimg1));
            helper.setImageResource(R.id.appimg1,R.drawable.lancher);
        }

        helper.setText(R.id.instxt1,item.getInstitle());
        helper.setText(R.id.instxt2,"来自用户"+item.getSendaccount()+"的分享");
        // Both buttons report through the adapter's child-click listener, which tells them apart
        // by view id.
        helper.addOnClickListener(R.id.agree);
        helper.addOnClickListener(R.id.refuse);
    }

    //根据应用ID查找应用图标地址，找不到时返回空串
    private String getimgfromappid(int appid){
        String result="";

        // If base info or its app list is null, the loop is skipped and the empty string is
        // returned, which the caller treats as no icon.
        if(App.getApp().getCurbaseinfo()!=null && App.getApp().getCurbaseinfo().getData().getAppdata()!=null){

            for (BaseInfoData.DataBean.AppdataBean bean:App.getApp().getCurbaseinfo().getData().getAppdata()) {
                // The first app with a matching id wins, and the loop stops there.
                if(appid==bean.getId()){
                    result=bean.getImgurl();
                    break;
                }
            }

        }

        return result;
    }
}
