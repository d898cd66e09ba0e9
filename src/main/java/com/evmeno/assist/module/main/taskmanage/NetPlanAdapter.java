/*
 * Binds NetPlanData.DataBean rows into plan cards. Each card shows the title, a category badge,
 * the app name and icon, a progress bar with success and failure counts, the submit time, and an
 * overdue marker. Taps report the item and its bound position to an optional OnPlanClickListener.
 * The badge background is chosen from backgroundRes by category id.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.NetPlanData;

import java.text.SimpleDateFormat;
import java.util.List;

public class NetPlanAdapter extends BaseQuickAdapter<NetPlanData.DataBean, BaseViewHolder> {
    private OnPlanClickListener listener;

    int[] backgroundRes = new int[]{
            R.drawable.bg_item1,
            R.drawable.bg_item2,
            R.drawable.bg_item3,
            R.drawable.bg_item4,
            R.drawable.bg_item5,
            R.drawable.bg_item6,
            R.drawable.bg_item7,
            R.drawable.bg_item8
    };
    int[] textColors = new int[]{
            0xaa24c128,
            0xffa52f2d,
            0xffff6827,
            0xff3381e3,
            0xfffe9dbd,
            0xffffa31d,
    };

    public NetPlanAdapter() {
        super(R.layout.item_netplan);
    }

    public NetPlanAdapter(int layoutResId, @Nullable List<NetPlanData.DataBean> data) {
        super(layoutResId, data);
    }

    public OnPlanClickListener getListener() {
        return listener;
    }

    public void setListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NetPlanData.DataBean item){
        helper.setText(R.id.iv_base_title,item.getTitle());
        // cateid is treated as 1-based: cateid 1 maps to index 0, and 0 or a negative id is
        // clamped to 0.
        int colorindex = item.getCateid() - 1;
        if (colorindex < 0) colorindex = 0;

        // The modulo wraps large ids. cateid 10 gives index 9, and 9 % 8 = 1 selects bg_item2.
        helper.setBackgroundRes(R.id.iv_cate, backgroundRes[colorindex % backgroundRes.length]);
        helper.setTextColor(R.id.iv_cate, Color.WHITE);
        helper.setText(R.id.iv_cate,item.getCatename());
        helper.setText(R.id.iv_appname,item.getAppname());
        // appurl must not be null. When it is empty, no image is requested and the icon view is
        // cleared.
        if(!item.getAppurl().equals("")){
            GlideApp.with(mContext).load(item.getAppurl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img));
        }else{
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.iv_base_img));
            helper.setImageDrawable(R.id.iv_base_img, null);
        }

        // The bar's max and progress are only set when amount is positive, so a row with amount 0
        // sets neither.
        if(item.getAmount()>0){
            helper.setMax(R.id.progress_bar_healthy,item.getAmount());
            helper.setProgress(R.id.progress_bar_healthy,item.getProgress());
        }
        // Successes are progress minus failures. For example, progress 7 with fail 2 shows "成功:5
        // 失败:2".
        int gainpoint = item.getProgress()-item.getFail();
        helper.setText(R.id.netplanprogresstxt,"进度 ("+item.getProgress()+"/"+item.getAmount()+")\n"+"成功:"+gainpoint+"  失败:"+item.getFail());
        // starttime is in seconds. It is widened to long before multiplying by 1000 so the
        // millisecond value cannot overflow int. It is formatted in the device's default time
        // zone.
        long timestamp = (long)(item.getStarttime())*1000;
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timestamp)+" 提交";
        helper.setText(R.id.iv_createtime,createTime);

        //过时状态
        int nowtime = (int)(System.currentTimeMillis()/1000);
        int showovertime = 0;//显示状态 0-不显示 1-过时显示
        // Overdue means more than 172800 seconds (two days) have passed since addtime while getted
        // is still below amount. Example: addtime 1000, now 174000, getted 3 of 5 shows the
        // marker. The check uses addtime, not the starttime shown as the submit time.
        if(nowtime>(item.getAddtime()+86400*2)&&item.getGetted()<item.getAmount()){
            showovertime = 1;
        }
        if(showovertime==0){
            helper.setVisible(R.id.overtimelayout,false);
        }else if(showovertime==1){
            helper.setVisible(R.id.overtimelayout,true);
        }

        // The position is captured at bind time, so if rows shift without being bound again, the
        // click reports this earlier position.
        final int pos = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener(){//添加子项点击事件
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(item,pos);
                }
            }
        });
    }

    public interface OnPlanClickListener {
        void onClick(NetPlanData.DataBean item, int pos);
    }
}
