/*
 * Binds each AppInviteData to one invite-list row. It fills the title, the icon loaded through
 * Glide, an action button whose text, background and colour follow the install flag, and the
 * invite-code line. Taps on that button are passed to whatever child-click listener the owning
 * activity set.
 */
package com.evmeno.assist.module.main.joinplan;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.util.List;

public class AppInviteListAdapter  extends BaseQuickAdapter<AppInviteData,BaseViewHolder> {

    public AppInviteListAdapter(int layoutResId, @Nullable List<AppInviteData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AppInviteData item) {

        // A row view can be reused for another item, so a null name is written as empty text to
        // clear the title left by the previous item.
        if (item.appname != null) {
            helper.setText(R.id.iv_base_title, item.appname);
        }
        else {
            helper.setText(R.id.iv_base_title,"");
        }

        ImageView baseImg = helper.getView(R.id.iv_base_img);
        // DiskCacheStrategy.RESOURCE keeps the decoded result on disk, so scrolling back to a row
        // does not decode the image again.
        if (item.appimgurl != null) {
            // 下面这种用法对网络图片
            GlideApp.with(mContext).load(item.appimgurl).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(baseImg);
        }
        else {
            // Clearing cancels any pending load still targeting this reused view, so an earlier
            // item's image cannot arrive after the drawable is emptied.
            GlideApp.with(mContext).clear(baseImg);
            baseImg.setImageDrawable(null);
        }

        // Only 0 (not installed, download style) and 1 (installed, paste style) are styled here.
        // Any other value leaves the button as the reused view last showed it.
        if (item.isinstall == 0) {
            helper.setText(R.id.download,"点击去下载");
            helper.setBackgroundRes(R.id.download,R.drawable.bg_border_applistbtn);
            helper.setTextColor(R.id.download,0xFF008EFF);
        }
        else if (item.isinstall == 1) {
            helper.setText(R.id.download,"粘贴邀请码");
            helper.setBackgroundRes(R.id.download,R.drawable.bg_border_applistbtngreen);
            helper.setTextColor(R.id.download,0xFF47A842);
        }

        // Rows start with an empty code, so a new row shows only the prefix until a code is
        // pasted.
        helper.setText(R.id.iv_invitecode,"邀请码:"+item.invitecode);

        // Registers the button so its taps reach the adapter's OnItemChildClickListener with the
        // row position, rather than going to the row click.
        helper.addOnClickListener(R.id.download);
    }


}
