/*
 * Binds LotteryInfoBean rows to the item_prize layout. convert fills in the issue title, the
 * price, a sold percentage on both a text view and a progress bar, the first product image, and a
 * join button whose text and background depend on whether any amount is left. It then installs a
 * row click handler that forwards the item and its position to the listener given through
 * setListener. If no listener has been set, clicks are ignored.
 */
package com.evmeno.assist.module.main.lottery;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

public class LotteryAdapter extends BaseQuickAdapter<LotteryBean.LotteryInfoBean, BaseViewHolder> {

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onClick(LotteryBean.LotteryInfoBean info,int pos);
    }

    public LotteryAdapter() {
        super(R.layout.item_prize);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LotteryBean.LotteryInfoBean item) {

        // The title starts with the sequence number inside the issue marker, and the item title is
        // appended only when it is non-null.
        String title = "第"+item.getSeq()+"期 ";
        if (item.getTitle()!=null){
            title += item.getTitle();
        }
        helper.setText(R.id.iv_base_title, title);
        // price is a whole-number int shown with a fixed ".00" suffix, so 25 is shown as "￥25.00".
        helper.setText(R.id.iv_price, "￥" + item.getPrice() + ".00");
        // Integer division truncates: allamount 300 and leftamount 101 give 199*100/300 = 66. An
        // allamount of 0 throws ArithmeticException here.
        int progress = (item.getAllamount() - item.getLeftamount()) * 100 / item.getAllamount();
        helper.setText(R.id.tv_progress, progress + "%");
        helper.setProgress(R.id.progress_bar, progress);
        // imgs must be non-null. It is a comma-separated list, and only its first entry is loaded
        // into the image view.
        String[] imglists = item.getImgs().split(",");
        if (imglists.length>0){
            GlideApp.with(mContext).load(imglists[0]).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.iv_base_img));
        }
        // Only a leftamount of exactly 0 shows the grey ended button; any other value shows the
        // active one.
        if (item.getLeftamount()==0){
            helper.setText(R.id.joinin," 已结束 ");
            helper.setBackgroundRes(R.id.joinin,R.drawable.bg_border_withdrawbtngrey);
        }
        else {
            helper.setText(R.id.joinin,"立即参与");
            helper.setBackgroundRes(R.id.joinin,R.drawable.bg_border_withdrawbtn);
        }
        // The position is captured when the row is bound, so the click reports the layout position
        // at that time.
        final int pos = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(item,pos);
                }
            }
        });
    }
}
