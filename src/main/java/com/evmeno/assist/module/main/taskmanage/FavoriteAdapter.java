/*
 * Binds market task items to rows of item_market_task, or a layout the caller passes in. Each row
 * shows the name, creation date, hot value, category badge, app name, favorite star and app image.
 * Row and star taps go to an optional OnTaskClickListener set through setListener, and without
 * one, taps do nothing. The star reflects the item's isfavorite value as of the last bind.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.market.MarketTaskBean;
import com.evmeno.assist.network.GlideApp;

import java.text.SimpleDateFormat;
import java.util.List;

public class FavoriteAdapter extends BaseQuickAdapter<MarketTaskBean.TaskBean, BaseViewHolder> {

    /**
     * Both callbacks receive the bound item and the row's layout position at the moment of the
     * tap.
     */
    public interface OnTaskClickListener{
        void onClick(MarketTaskBean.TaskBean item, int pos);
        void onFavoriteClick(MarketTaskBean.TaskBean item, int pos);
    }

    /**
     * Stays null until setListener is called, so each click handler checks it on every tap.
     */
    private OnTaskClickListener listener;

    /**
     * Category badge backgrounds, picked by category id minus one and wrapping after eight
     * entries.
     */
    int [] backgroundRes = {R.drawable.bg_item1, R.drawable.bg_item2,R.drawable.bg_item3,R.drawable.bg_item4,R.drawable.bg_item5,
            R.drawable.bg_item6,R.drawable.bg_item7,R.drawable.bg_item8};
    int [] textColors = {0xaa24c128,0xffa52f2d,0xffff6827,0xff3381e3,0xfffe9dbd,0xffffa31d};

    /**
     * Uses the default task row layout and starts with no data.
     */
    public FavoriteAdapter (){
        super(R.layout.item_market_task);
    }

    public FavoriteAdapter ( int layoutResId, @Nullable List <MarketTaskBean.TaskBean> data){
        super(layoutResId, data);
    }

    public OnTaskClickListener getListener (){
        return listener;
    }

    public void setListener ( OnTaskClickListener listener ){
        this.listener = listener;
    }

    @Override
    protected void convert ( BaseViewHolder helper, final MarketTaskBean.TaskBean item ){
        helper.setText(R.id.iv_base_title, item.getName());
        // Createtime holds seconds and format expects milliseconds. For example, 86400 becomes
        // 86400000 ms, which prints as 1970-01-02 when the default time zone is UTC.
        long mills = item.getCreatetime() * 1000L;
        helper.setText(R.id.iv_createtime, "" + new SimpleDateFormat("yyyy-MM-dd").format(mills));
        helper.setText(R.id.iv_hotvalue, "" + item.getHot());

        // Ids below 1 fall back to the first background, and the modulo wraps larger ids. For
        // example, cateid 10 gives 9 % 8 = 1, which selects bg_item2.
        int colorindex = item.getCateid() - 1;
        if (colorindex < 0){
            colorindex = 0;
        }
        helper.setBackgroundRes(R.id.iv_cate, backgroundRes[colorindex % backgroundRes.length]);
        // The text is forced to white on every bind, so a recycled row never keeps another colour.
        helper.setTextColor(R.id.iv_cate, 0xFFFFFFFF);
        helper.setText(R.id.iv_cate, item.getCatename());
        helper.setText(R.id.iv_appname, item.getAppname());

        // Any non-zero isfavorite value shows the pressed star.
        if (item.getIsfavorite() == 0){
            helper.setImageResource(R.id.iv_favorite, R.drawable.newssdk_favorite_normal);
        } else {
            helper.setImageResource(R.id.iv_favorite, R.drawable.newssdk_favorite_pressed);
        }
        // An empty URL skips the image request entirely and clears the image.
        ImageView imgView = helper.getView(R.id.iv_base_img);
        if (item.getAppimgurl().equals("")){
            GlideApp.with(mContext).clear(imgView);
            imgView.setImageDrawable(null);
        } else {
            // The load goes into the row's view, replacing the load of its last item.
            GlideApp.with(mContext).load(item.getAppimgurl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgView);
        }
        // The position is read at click time, so both callbacks report the row's current position.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick ( View view ){
                if (listener != null){
                    listener.onClick(item, helper.getLayoutPosition());
                }
            }
        });
        // The star has its own handler, so tapping it reports onFavoriteClick rather than the
        // row's onClick.
        helper.setOnClickListener(R.id.iv_favorite, new View.OnClickListener() {
            @Override
            public void onClick ( View view ){
                if (listener != null){
                    listener.onFavoriteClick(item, helper.getLayoutPosition());
                }
            }
        });
    }
}
