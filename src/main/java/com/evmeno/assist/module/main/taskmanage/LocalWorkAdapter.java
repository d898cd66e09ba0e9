/*
 * Binds each LocalWorkBean to a task row: title, start time, a state label that also decides
 * whether the cancel button shows, a category badge, app name and icon. Row clicks go to the
 * OnTaskClickListener the owner sets. Cancel-button clicks go through the base adapter's
 * child-click listener instead, with the item stored as the button's tag.
 */
package com.evmeno.assist.module.main.taskmanage;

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

public class LocalWorkAdapter extends BaseQuickAdapter<LocalWorkBean, BaseViewHolder> {

    /**
     * Category badge backgrounds; convert picks one by category id and wraps around past the
     * eighth.
     */
    int[] backgroundRes = new int[]{R.drawable.bg_item1, R.drawable.bg_item2, R.drawable.bg_item3,
            R.drawable.bg_item4, R.drawable.bg_item5, R.drawable.bg_item6, R.drawable.bg_item7, R.drawable.bg_item8};
    int[] textColors = new int[]{-1440431832, -5951699, -38873, -13401629, -90691, -23779};
    String[] intevals = new String[]{"分钟","小时","天","星期"};

    /**
     * Stays null until setListener is called, and row clicks are ignored while it is null.
     */
    private OnTaskClickListener listener;

    public LocalWorkAdapter(int layoutResId, @Nullable List<LocalWorkBean> data) {
        super(layoutResId, data);
    }

    public OnTaskClickListener getListener() {
        return listener;
    }

    public void setListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LocalWorkBean item) {
        helper.setText(R.id.iv_base_title, item.getTitle());
        // Exec time is in seconds, and the cast to long before multiplying keeps the product in
        // long: 1500000000 s becomes 1500000000000 ms.
        long mills= (long)item.getExectime()*1000;
        helper.setText(R.id.iv_createtime,new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mills)+" 开始");


        String state;
        // Only state 0 (pending) shows the cancel button; states 1 and 2 hide it, so a recycled
        // row never keeps a button from an earlier item.
        if (item.getState()==0){
            state = "状态: 待执行";
            helper.setText(R.id.iv_state,state);
            helper.setTextColor(R.id.iv_state,0xff47a842);
            helper.setVisible(R.id.canceltask,true);
        }else if(item.getState()==1){
            state = "状态: 已执行";
            helper.setText(R.id.iv_state,state);
            helper.setTextColor(R.id.iv_state,0xffffb400);
            helper.setVisible(R.id.canceltask,false);
        }else if(item.getState()==2){
            state = "状态: 已取消";
            helper.setText(R.id.iv_state,state);
            helper.setTextColor(R.id.iv_state,0xff888888);
            helper.setVisible(R.id.canceltask,false);
        }

        // The category id is shifted to a zero-based index, clamped at 0, then wrapped by the
        // array length. For example, cateid 10 gives 9 % 8 = 1, the second background, and cateid
        // 0 gives index 0.
        int colorindex = item.getCateid()-1;
        if (colorindex<0){
            colorindex = 0;
        }
        helper.setBackgroundRes(R.id.iv_cate,backgroundRes[colorindex%backgroundRes.length]);
        helper.setTextColor(R.id.iv_cate,0xffffffff);
        helper.setText(R.id.iv_cate,item.getCatename());

        helper.setText(R.id.iv_appname,item.getAppname());


        // With an empty URL nothing is loaded, and the image view is cleared.
        if (!item.getAppimgurl().equals("")) {
            GlideApp.with(mContext)
                    .load(item.getAppimgurl())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) helper.getView(R.id.iv_base_img));
        } else {
            // Clearing the request matters because rows are recycled: it stops a load started for
            // an earlier item from landing in this view.
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.iv_base_img));
            helper.setImageDrawable(R.id.iv_base_img, null);
        }
        // 添加 item 点击事件
        final int pos = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(item, pos);
                }
            }
        });

        // Registers the cancel button with the adapter's child-click listener, and the tag lets
        // that listener get the item without looking it up by position.
        helper.addOnClickListener(R.id.canceltask);
        helper.setTag(R.id.canceltask, item);


    }

    public interface OnTaskClickListener {
        void onClick(LocalWorkBean item, int position);
    }
}
