/*
 * Binds each ranking entry to a list row. It masks the mobile number, loads the avatar through
 * Glide or falls back to a default drawable, shows a medal image for ranks 1 to 3 and a plain
 * number otherwise, then fills in the share rate and the money. Every branch sets both states of
 * each view it touches, so a recycled row never keeps the content of an earlier item.
 */
package com.evmeno.assist.module.main.rank;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.RankInfoData;

import java.util.List;

public class RankAdapter extends BaseQuickAdapter<RankInfoData.DataBean.RankinfosBean, BaseViewHolder> {

    public RankAdapter() {
        super(R.layout.item_userrank);
    }

    public RankAdapter(int layoutResId, @Nullable List<RankInfoData.DataBean.RankinfosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, RankInfoData.DataBean.RankinfosBean item) {
        // A null or empty mobile clears the title, so a reused row never keeps the previous text.
        if (item.getMobile() != null && !item.getMobile().equals("")) {
            // Keeps the first three and everything from index 7 on, with four stars between;
            // "13812345678" becomes "138****5678". This assumes at least seven characters, because
            // substring(7) throws on shorter text.
            String starter = item.getMobile().substring(0, 3);
            helper.setText(R.id.iv_base_title, starter + "****" + item.getMobile().substring(7));
        } else {
            helper.setText(R.id.iv_base_title, "");
        }
        if (item.getAvatar() != null && !item.getAvatar().equals("")) {
            // RESOURCE stores the decoded, transformed image on disk rather than the downloaded
            // source, so later binds of the same URL skip decoding.
            GlideApp
                    .with(mContext)
                    .load(item.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) helper.getView(R.id.iv_base_img));
        } else {
            // Clearing cancels any Glide load still pending on this reused view, so it cannot
            // overwrite the default picture when it finishes.
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.iv_base_img));
            helper.setImageResource(R.id.iv_base_img, R.drawable.boy);
        }
        // For ranks 1 to 3 the number text is hidden and a medal drawable is shown instead.
        if (item.getRank() == 1) {
            helper.setVisible(R.id.baseranktxt, false);
            helper.setVisible(R.id.iv_rank_img, true);
            helper.setImageResource(R.id.iv_rank_img, R.drawable.rank1);
        } else if (item.getRank() == 2) {
            helper.setVisible(R.id.baseranktxt, false);
            helper.setVisible(R.id.iv_rank_img, true);
            helper.setImageResource(R.id.iv_rank_img, R.drawable.rank2);
        } else if (item.getRank() == 3) {
            helper.setVisible(R.id.baseranktxt, false);
            helper.setVisible(R.id.iv_rank_img, true);
            helper.setImageResource(R.id.iv_rank_img, R.drawable.rank3);
        } else {
            // Other ranks reverse the visibility, so a row that showed a medal for a top entry
            // shows only the number once reused.
            helper.setVisible(R.id.baseranktxt, true);
            helper.setVisible(R.id.iv_rank_img, false);
            // Concatenating with "" turns the number into text, so setText displays it rather than
            // reading it as a string resource id.
            helper.setText(R.id.baseranktxt, "" + item.getRank());
        }
        helper.setText(R.id.iv_base_content, "分成:" + item.getRate1() + "%");
        helper.setText(R.id.tv_amount, item.getMoney() + "元");
    }
}
