/*
 * Binds each AppListData to a row: its name, an icon loaded with Glide, a download button styled
 * by isinstall, and a badge when powerreward is 100. The download button is registered for child
 * clicks, so the OnItemChildClickListener set by MutiTaskSupportAppDialog receives its taps.
 */
package com.evmeno.assist.module.main.mutitask;

import android.content.Context;
import android.widget.ImageView;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.util.List;

public class SupportApplistAdapter extends BaseQuickAdapter<AppListData,BaseViewHolder> {
    public SupportApplistAdapter(int layoutResId, @Nullable List<AppListData> data) {
        super(layoutResId, data);
    }

    /**
     * The layoutResId and context arguments are not used; this constructor always passes
     * item_suppourtapplist.
     */
    public SupportApplistAdapter(int layoutResId, @Nullable List<AppListData> data, Context context) {
        super(R.layout.item_suppourtapplist,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AppListData item) {
        // A null name is bound as empty text, so a recycled row does not keep an earlier row's
        // name.
        if (item.appname!=null){
            helper.setText(R.id.iv_base_title,item.appname);
        }else {
            helper.setText(R.id.iv_base_title,"");
        }
        // The image loads asynchronously into the row's view. A null URL starts no load and clears the image.
        ImageView baseImg = helper.getView(R.id.iv_base_img);
        if (item.appimgurl!=null){
            GlideApp.with(mContext)
                    .load(item.appimgurl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(baseImg);
        }else {
            GlideApp.with(mContext).clear(baseImg);
            baseImg.setImageDrawable(null);
        }
        // Only the values 0 and 1 are styled. Any other value leaves the button's text, background
        // and color as the recycled view last had them.
        if (item.isinstall==0){
            helper.setText(R.id.download,"点击下载");
            helper.setBackgroundRes(R.id.download,R.drawable.bg_border_applistbtn);
            helper.setTextColor(R.id.download,0xff008eff);
        }else if (item.isinstall==1){
            helper.setText(R.id.download,"已下载");
            helper.setBackgroundRes(R.id.download,R.drawable.bg_border_applistbtngreen);
            helper.setTextColor(R.id.download,0xff47a842);
        }
        // Visibility is set in both branches, so a reused row's badge is hidden unless powerreward
        // is exactly 100.
        if (item.powerreward==100){
            helper.setVisible(R.id.recommand,true);
            helper.setImageResource(R.id.recommand,R.drawable.recommand);
        }else {
            helper.setVisible(R.id.recommand,false);
        }
        // Without this call, taps on the download button would not reach the dialog's child-click
        // listener.
        helper.addOnClickListener(R.id.download);
    }
}
