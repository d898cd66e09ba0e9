/*
 * Binds AppListData rows into item_applist: the title, an icon loaded by Glide, and a download
 * button whose text and colours follow isinstall. Taps on the button are passed on as child clicks
 * of the adapter.
 */
package com.evmeno.assist.module.main.mutitask;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.util.List;

public class ApplistAdapter extends BaseQuickAdapter<AppListData, BaseViewHolder> {

    public ApplistAdapter(int layoutResId, @Nullable List<AppListData> data, Context con) {
        super(R.layout.item_applist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppListData item) {
        // Rows are recycled, so a null name writes an empty title rather than leaving the previous
        // item's text.
        if (item.appname != null) {
            helper.setText(R.id.iv_base_title, item.appname);
        } else {
            helper.setText(R.id.iv_base_title, "");
        }
        ImageView icon = helper.getView(R.id.iv_base_img);
        if (item.appimgurl != null) {
            // Loading into the view replaces any earlier request for a reused row. RESOURCE caches the
            // decoded image on disk.
            GlideApp.with(mContext).load(item.appimgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(icon);
        } else {
            // Clearing cancels any pending load on this recycled view, and nulling the drawable
            // removes the old icon.
            GlideApp.with(mContext).clear(icon);
            icon.setImageDrawable(null);
        }
        //0待下载 1已下载
        if (item.isinstall == 0) {
            helper.setText(R.id.download, "点击下载");
            helper.setBackgroundRes(R.id.download, R.drawable.bg_border_applistbtn);
            helper.setTextColor(R.id.download, 0xFF008EFF);
        } else if (item.isinstall == 1) {
            helper.setText(R.id.download, "已下载");
            helper.setBackgroundRes(R.id.download, R.drawable.bg_border_applistbtngreen);
            helper.setTextColor(R.id.download, 0xFF47A842);
        }
        // Registers the download button so that the adapter's child-click listener receives its
        // taps.
        helper.addOnClickListener(R.id.download);
    }
}
