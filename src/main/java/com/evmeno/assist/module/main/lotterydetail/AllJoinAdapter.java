/*
 * Binds each join record to a row of item_joinrecords: a masked phone label, an avatar loaded
 * through Glide or a default drawable, and a join time built from two time fields. The fragment
 * fills it with records mapped from network data.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllJoinAdapter extends BaseQuickAdapter<JoinRecordBean, BaseViewHolder> {

    public AllJoinAdapter() {
        super(R.layout.item_joinrecords);
    }

    public AllJoinAdapter(int layoutResId, @Nullable List<JoinRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, JoinRecordBean item) {

        Log.e("d", "start alljoin adapter");
        // Keeps the first three characters and everything from index seven on, so 12345678901
        // shows as 123****8901; the value needs at least seven characters.
        if (item.getPhone() != null && !item.getPhone().equals("")) {
            String start = item.getPhone().substring(0, 3);
            helper.setText(R.id.tv_user, start + "****" + item.getPhone().substring(7));
        } else {
            helper.setText(R.id.tv_user, "");
        }

        if (item.getImg() != null && !item.getImg().equals("")) {
            // The image is loaded into the row's view; without an image URL the default
            // drawable is used.
            GlideApp.with(mContext)
                    .load(item.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) helper.getView(R.id.fl_img));

        } else {
            // Rows are recycled, so the earlier Glide request on this view is cleared first;
            // otherwise a late-finishing load for another record could replace the default
            // drawable.
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.fl_img));
            helper.setImageResource(R.id.fl_img, R.drawable.boy);
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // time1 is treated as seconds and scaled to milliseconds for Date; time2 is appended
        // unchanged after a dot.
        long time = item.getTime1() * 1000L;
        String jointime = formatter.format(new Date(time)) + "." + item.getTime2();
        helper.setText(R.id.jointime, jointime);
    }
}
