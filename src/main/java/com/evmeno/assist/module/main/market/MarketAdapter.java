/*
 * Binds market task beans to rows of a BaseQuickAdapter list. Each row shows the name, app name, a
 * creation date, a hot count, a category badge, a favourite icon and a remote app image. Missing
 * values are shown as empty text, "0" or a cleared image rather than being skipped. Clicks on the
 * whole row and on the favourite icon go to an optional OnTaskClickListener with the item and its
 * bound position, and nothing happens while no listener is set.
 */
package com.evmeno.assist.module.main.market;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.text.SimpleDateFormat;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class MarketAdapter extends BaseQuickAdapter<MarketTaskBean.TaskBean, BaseViewHolder> {

    private OnTaskClickListener listener;

    /**
     * Holds the category badge backgrounds, indexed by category id minus one and wrapped by the
     * array length.
     */
    int[] backgroundRes = new int[]{R.drawable.bg_item1, R.drawable.bg_item2, R.drawable.bg_item3, R.drawable.bg_item4,
            R.drawable.bg_item5, R.drawable.bg_item6, R.drawable.bg_item7, R.drawable.bg_item8};

    int[] textColors = new int[]{0xAA24C128, 0xFFA52F2D, 0xFFFF6827, 0xFF3381E3, 0xFFFE9DBD, 0xFFFFA31D};

    public MarketAdapter() {
        super(R.layout.item_market_task);
    }

    public MarketAdapter(int layoutResId, @Nullable List<MarketTaskBean.TaskBean> data) {
        super(layoutResId, data);
    }

    public void setItemClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarketTaskBean.TaskBean item) {
        if (item.getName() != null) {
            helper.setText(R.id.iv_base_title, item.getName());
        } else {
            helper.setText(R.id.iv_base_title, "");
        }
        if (item.getAppname() != null) {
            helper.setText(R.id.iv_appname, item.getAppname());
        } else {
            helper.setText(R.id.iv_appname, "");
        }

        // The stored creation time is treated as seconds and multiplied by 1000 because
        // SimpleDateFormat.format takes milliseconds. A zero or negative time shows empty text.
        if (item.getCreatetime() > 0) {
            long ctime = item.getCreatetime();
            ctime = ctime * 1000;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");//初始化Formatter的转换格式。
            String date = formatter.format(ctime);
            helper.setText(R.id.iv_createtime, date + " 更新");
        } else {
            helper.setText(R.id.iv_createtime, "");
        }
        // A negative hot value is displayed as "0".
        if (item.getHot() >= 0) {
            helper.setText(R.id.iv_hotvalue, "" + item.getHot());
        } else {
            helper.setText(R.id.iv_hotvalue, "0");
        }

        // Category id 1 maps to the first background and 8 to the last, while 9 wraps back to the
        // first through the modulo. An id of 0 or below is clamped to the first.
        int colorid = item.getCateid() - 1;
        if (colorid < 0) {
            colorid = 0;
        }
        helper.setBackgroundRes(R.id.iv_cate, backgroundRes[colorid % (backgroundRes.length)]);

        helper.setTextColor(R.id.iv_cate, 0xFFFFFFFF);
        helper.setText(R.id.iv_cate, item.getCatename());
        if (item.getIsfavorite() == 0) {
            helper.setImageResource(R.id.iv_favorite, R.drawable.newssdk_favorite_normal);
        } else {
            helper.setImageResource(R.id.iv_favorite, R.drawable.newssdk_favorite_pressed);
        }
        ImageView baseImg = helper.getView(R.id.iv_base_img);
        // View holders are reused across rows, so with no image URL any pending Glide load is
        // cleared and the drawable removed. Otherwise the picture from a previous row could
        // remain.
        if (!item.getAppimgurl().equals("")) {
            GlideApp.with(mContext).load(item.getAppimgurl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(baseImg);
        } else {
            GlideApp.with(mContext).clear(baseImg);
            baseImg.setImageDrawable(null);
        }
        // The position is captured at bind time, so the listener gets the position the row had
        // when it was last bound, not when it was clicked.
        final int pos = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item, pos);
                }
            }
        });
        helper.setOnClickListener(R.id.iv_favorite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteClick(item, pos);
                }
            }
        });
    }

    public interface OnTaskClickListener {
        void onClick(MarketTaskBean.TaskBean item, int position);

        void onFavoriteClick(MarketTaskBean.TaskBean item, int position);
    }


}
