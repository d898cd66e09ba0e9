/*
 * Binds each TipData to the item_maintip row: an optional image loaded through Glide, plus a title
 * and subtitle. A missing image leaves the image view empty instead of showing a stale one.
 */
package com.evmeno.assist.module.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.util.List;

public class TiplistAdapter extends BaseQuickAdapter<TipData, BaseViewHolder> {



    public TiplistAdapter(@Nullable List<TipData> data, Context con) {
        super(R.layout.item_maintip, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TipData item) {

        // A null or empty image skips loading entirely, and the image view is cleared in
        // that case.
        if(item.getImg()!=null && !item.getImg().equals("")){
            // RESOURCE caches the decoded and transformed image on disk, so a row that scrolls
            // back into view reuses it.
            GlideApp.with(mContext).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.tipimg));
        } else {
            // Cancelling any load still pending from a recycled row keeps an old image from
            // arriving after the drawable is set to null.
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.tipimg));
            helper.setImageDrawable(R.id.tipimg, null);
        }

        helper.setText(R.id.tiptitle,item.getTitle());
        helper.setText(R.id.tipsubtitle,item.getSubtitle());
    }
}
