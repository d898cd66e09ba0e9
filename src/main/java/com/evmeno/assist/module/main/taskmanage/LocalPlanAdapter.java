/*
 * Binds each LocalPlanBean.PlanBean to an item_localplan row. The row shows the title, a progress
 * bar and text, the start time with interval and repeat count, the run state, a category badge,
 * the app name and icon. A click forwards the plan and its position to an optional
 * OnTaskClickListener.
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

public class LocalPlanAdapter extends BaseQuickAdapter<LocalPlanBean.PlanBean, BaseViewHolder> {
    private OnTaskClickListener listener;

    public OnTaskClickListener getListener() {
        return listener;
    }

    public void setListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    public LocalPlanAdapter() {
        super(R.layout.item_localplan);
    }

    public LocalPlanAdapter(int layoutResId, @Nullable List<LocalPlanBean.PlanBean> data) {
        super(layoutResId, data);
    }


    /**
     * The category badge picks from these backgrounds by cateid, wrapping around after eight
     * entries.
     */
    int[] backgroundRes = {R.drawable.bg_item1, R.drawable.bg_item2, R.drawable.bg_item3, R.drawable.bg_item4, R.drawable.bg_item5, R.drawable.bg_item6, R.drawable.bg_item7, R.drawable.bg_item8};
    int[] textColors = {0xaa24c128, 0xffa52f2d, 0xffff6827, 0xff3381e3, 0xfffe9dbd, 0xffffa31d};
    /**
     * Indexed directly by intervalmuti, so intervalmuti must be 0 to 3.
     */
    String[] intevals = {"分钟","小时","天","星期"};

    @Override
    protected void convert(final BaseViewHolder helper, final LocalPlanBean.PlanBean item) {
        helper.setText(R.id.iv_base_title, item.getName());

        // A runtimes value of 0 is shown as unlimited in both the progress text and the schedule
        // text.
        String times = item.getRuntimes() + "";
        if(item.getRuntimes() == 0) times = "无限";
        int progress = 0;
        // Progress is scaled by 1000, so exectimes 3 of runtimes 12 gives 3000/12 = 250. The
        // runtimes > 0 guard avoids dividing by zero, which leaves the bar at 0 for unlimited
        // plans.
        if(item.getRuntimes() > 0) progress = (item.getExectimes() * 1000) / item.getRuntimes();
        helper.setProgress(R.id.progress_bar_healthy, progress);
        helper.setText(R.id.netplanprogresstxt,"进度 ("+ item.getExectimes() + "/"+ times +")");

        // starttime is stored in seconds. The long literal makes the multiplication happen in
        // long, so any value above 2,147,483 does not overflow int.
        long mills = item.getStarttime() * 1000l;
        // A new SimpleDateFormat is built on each bind and formats in the device's default time
        // zone.
        helper.setText(R.id.iv_createtime,  new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mills) + " 开始,间隔" + item.getInterval() + intevals[item.getIntervalmuti()]+ ",重复" + times + "次" );
        helper.setText(R.id.iv_execdone, "已执行 " + item.getExectimes() + " 次");

        String state;
        // Only states 0, 1 and 2 set the text and colour. Any other value leaves the state view as
        // it was.
        if (item.getState() == 0) {
            state =  "状态: 运行中";
            helper.setText(R.id.iv_state, state);
            helper.setTextColor(R.id.iv_state, 0xff47a842);
        } else if (item.getState() == 1) {
            state =  "状态: 暂停中";
            helper.setText(R.id.iv_state, state);
            helper.setTextColor(R.id.iv_state, 0xffffb400);
        } else if (item.getState() == 2) {
            state =  "状态: 已完成";
            helper.setText(R.id.iv_state, state);
            helper.setTextColor(R.id.iv_state, 0xff888888);
        }

        // cateid 1 maps to the first background, and 0 or negative ids are clamped to it. For
        // example, cateid 10 gives index 9, and 9 % 8 = 1 selects bg_item2.
        int colorindex = item.getCateid() - 1;
        if (colorindex < 0) colorindex = 0;

        helper.setBackgroundRes(R.id.iv_cate, backgroundRes[colorindex % backgroundRes.length]);
        helper.setTextColor(R.id.iv_cate, 0xffffffff);
        helper.setText(R.id.iv_cate, item.getCatename());

        helper.setText(R.id.iv_appname, item.getAppname());

        // An empty URL skips image loading and clears the image. A null URL throws here.
        ImageView imageView = helper.getView(R.id.iv_base_img);
        if(!item.getAppimgurl().equals("")) {
            GlideApp.with(mContext).load(item.getAppimgurl()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
        } else {
            GlideApp.with(mContext).clear(imageView);
            imageView.setImageDrawable(null);
        }
        // The layout position is read at bind time, and the click handler reports that captured
        // value.
        final int pos = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null )listener.onClick(item, pos);
            }
        });
    }

    /**
     * The adapter calls this only if a listener has been set with setListener.
     */
    public interface OnTaskClickListener{
        void onClick(LocalPlanBean.PlanBean data, int position);
    }
}
