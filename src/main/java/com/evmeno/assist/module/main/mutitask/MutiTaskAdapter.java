/*
 * Binds MutiTaskBean.TaskBean items into item_muti_task rows. Each row shows the title, a duration
 * in hours, a reward range, a VIP mark, and up to nine image slots loaded by Glide. A row click is
 * forwarded with the item and its position to the OnTaskClickListener set through
 * setItemClickListener. Every field is rewritten on each bind, so a recycled row does not show the
 * previous item's text or image visibility.
 */
package com.evmeno.assist.module.main.mutitask;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

public class MutiTaskAdapter extends BaseQuickAdapter<MutiTaskBean.TaskBean, BaseViewHolder> {

    /**
     * Null until setItemClickListener is called, and row clicks are ignored while it is null.
     */
    private OnTaskClickListener listener;

    public void setItemClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    public MutiTaskAdapter() {
        super(R.layout.item_muti_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, MutiTaskBean.TaskBean item) {
        if (item.getTitle() != null) {
            helper.setText(R.id.iv_base_title, item.getTitle());
        } else {
            helper.setText(R.id.iv_base_title, "");
        }
        // execspent is divided by 3600 and shown with the hours unit. For example, 5400 gives 1.5,
        // and 4000 gives 1.111, which is shown as 1.1.
        if (item.getExecspent() > 0) {
            float hour = item.getExecspent() / 3600f;
            // Rounds to one decimal: 1.111 × 10 = 11.11, which rounds to 11, and 11 / 10 gives
            // 1.1.
            hour = Math.round(hour * 10) / 10f;
            helper.setText(R.id.iv_createtime, hour + "小时");
        } else {
            helper.setText(R.id.iv_createtime, "");
        }
        // reward is divided by 100 and shown as a range up to double that value. For example, 150
        // gives "1.5-3.0", since float concatenation prints the ".0".
        if (item.getReward() > 0) {
            float re = item.getReward() / 100f;
            float doub = re * 2f;
            helper.setText(R.id.profit_txt, re + "-" + doub);
        } else {
            helper.setText(R.id.profit_txt, "");
        }
        if (item.getIsvip() == 0) {
            helper.setVisible(R.id.vipmark, false);
        } else {
            helper.setVisible(R.id.vipmark, true);
        }

        // There are nine fixed image slots. Slot n is shown and loaded only when the list has more
        // than n-1 URLs, and URLs after the ninth are not shown. With three URLs, slots 1 to 3 are
        // loaded and slots 4 to 9 are hidden.
        if (item.getAppimgurl() != null && item.getAppimgurl().size() > 0) {

            //如果数组存在
            helper.setVisible(R.id.iv_base_img1, true);
            // Each load goes into its slot's view, replacing the load of the row's last item.
            GlideApp.with(mContext).load(item.getAppimgurl().get(0)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img1));
            if (item.getAppimgurl().size() > 1) {
                helper.setVisible(R.id.iv_base_img2, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(1)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img2));
            } else {
                helper.setVisible(R.id.iv_base_img2, false);
            }
            if (item.getAppimgurl().size() > 2) {
                helper.setVisible(R.id.iv_base_img3, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(2)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img3));
            } else {
                helper.setVisible(R.id.iv_base_img3, false);
            }
            if (item.getAppimgurl().size() > 3) {
                helper.setVisible(R.id.iv_base_img4, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(3)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img4));
            } else {
                helper.setVisible(R.id.iv_base_img4, false);
            }
            if (item.getAppimgurl().size() > 4) {
                helper.setVisible(R.id.iv_base_img5, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(4)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img5));
            } else {
                helper.setVisible(R.id.iv_base_img5, false);
            }
            if (item.getAppimgurl().size() > 5) {
                helper.setVisible(R.id.iv_base_img6, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(5)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img6));
            } else {
                helper.setVisible(R.id.iv_base_img6, false);
            }
            if (item.getAppimgurl().size() > 6) {
                helper.setVisible(R.id.iv_base_img7, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(6)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img7));
            } else {
                helper.setVisible(R.id.iv_base_img7, false);
            }
            if (item.getAppimgurl().size() > 7) {
                helper.setVisible(R.id.iv_base_img8, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(7)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img8));
            } else {
                helper.setVisible(R.id.iv_base_img8, false);
            }
            if (item.getAppimgurl().size() > 8) {
                helper.setVisible(R.id.iv_base_img9, true);
                GlideApp.with(mContext).load(item.getAppimgurl().get(8)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img9));
            } else {
                helper.setVisible(R.id.iv_base_img9, false);
            }
        } else {
            // A null or empty URL list hides all nine slots.
            helper.setVisible(R.id.iv_base_img1, false);
            helper.setVisible(R.id.iv_base_img2, false);
            helper.setVisible(R.id.iv_base_img3, false);
            helper.setVisible(R.id.iv_base_img4, false);
            helper.setVisible(R.id.iv_base_img5, false);
            helper.setVisible(R.id.iv_base_img6, false);
            helper.setVisible(R.id.iv_base_img7, false);
            helper.setVisible(R.id.iv_base_img8, false);
            helper.setVisible(R.id.iv_base_img9, false);

        }

        // The position is taken when the row is bound, not when it is clicked.
        final int pos = helper.getLayoutPosition();
        // The listener is set again on every bind, so a recycled row reports its current item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(item, pos);
                }
            }
        });

    }

    /**
     * Receives the clicked task and the layout position captured at bind time.
     */
    public interface OnTaskClickListener {
        void onClick(MutiTaskBean.TaskBean item, int pos);
    }
}
