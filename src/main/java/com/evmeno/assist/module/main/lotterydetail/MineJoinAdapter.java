/*
 * Renders one row per JoinRecordBean in the join-records list. Each row shows a masked phone
 * number, an avatar loaded with Glide or a default image, a formatted join time, and a draw number
 * with an offset added. The default constructor fixes the row layout to item_joinrecords; the
 * other lets the caller supply the layout and initial data.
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

public class MineJoinAdapter extends BaseQuickAdapter<JoinRecordBean, BaseViewHolder> {
    public MineJoinAdapter() {
        super(R.layout.item_joinrecords);
    }

    public MineJoinAdapter(int layoutResId, @Nullable List<JoinRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, JoinRecordBean item) {
        Log.e("d", "start minejoin adapter");
        // Keeps the first three characters and everything from index 7 on, hiding indexes 3 to 6,
        // so 12345678901 becomes 123****8901. A null or empty phone shows a blank.
        if (item.getPhone() != null && !item.getPhone().equals("")) {
            String partphone = item.getPhone().substring(0, 3);
            helper.setText(R.id.tv_user, partphone + "****" + item.getPhone().substring(7));
        } else {
            helper.setText(R.id.tv_user, "");
        }
        ImageView imgView = helper.getView(R.id.fl_img);
        if(item.getImg() != null && !item.getImg().equals("")){
            GlideApp.with(mContext)
                    .load(item.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgView);
        }else{
            // Rows are recycled, so clearing first cancels any pending Glide load into this
            // ImageView that could otherwise replace the default image after it is set.
            GlideApp.with(mContext).clear(imgView);
            helper.setImageResource(R.id.fl_img,R.drawable.boy);
        }

        // join time in seconds, followed by its milliseconds part
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The value is widened to long before multiplying, so a product such as 1,600,000,000 s ×
        // 1000 is not computed in int range. SimpleDateFormat formats the result in the device's
        // default time zone.
        long curtime = (long) item.getTime1() * 1000L;
        String partdate = fm.format(new Date(curtime)) + "." + item.getTime2();
        helper.setText(R.id.jointime, partdate);
        // The shown number is the stored one plus 10000, so a stored 25 appears after the label as
        // 10025.
        int partnumber = item.getJoinnumber() + 10000;
        helper.setText(R.id.joinnumber, "抽奖号码:" + partnumber);
    }
}
