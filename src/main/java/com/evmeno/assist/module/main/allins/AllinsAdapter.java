/*
 * Binds instrument rows for a list: each row shows an app icon, a title and a tappable add image,
 * with a divider between rows. Icons come from a local drawable for app id 1, or from a URL looked
 * up by app id in App's cached base info. Taps on the add image are passed to the adapter's
 * child-click listener.
 */
package com.evmeno.assist.module.main.allins;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.InsData;

import java.util.List;

public class AllinsAdapter extends BaseQuickAdapter<InsData.DataBean, BaseViewHolder> {

    private Context mContext;

    public AllinsAdapter(Context mContext) {
        super(R.layout.item_oneins);
        this.mContext = mContext;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final InsData.DataBean item) {
        if (item.getAppid() == 1) {
            // Rows are recycled, so the pending Glide request on this view is cleared first;
            // otherwise an earlier load could finish later and replace the local drawable.
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.appimg1));
            helper.setImageResource(R.id.appimg1, R.drawable.lancher);
        } else {
            // An empty URL from getimgfromappid means Glide gets no usable image for this row.
            GlideApp.with(mContext).load(getimgfromappid(item.getAppid()))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) helper.getView(R.id.appimg1));
        }

        helper.setText(R.id.instxt1, item.getTitle());

        helper.addOnClickListener(R.id.addimg1);

        int pos = helper.getLayoutPosition();

        // Only the row at layout position 1 has its divider hidden; every other position shows it.
        if (pos == 1) {
            helper.setVisible(R.id.divider1, false);
        } else {
            helper.setVisible(R.id.divider1, true);
        }

    }


    /**
     * Returns the image URL of the first appdata entry whose id equals appid, or "" when base info
     * is not loaded, appdata is null or nothing matches.
     */
    public String getimgfromappid(int appid) {
        String result = "";
        if (App.getApp().getCurbaseinfo() != null) {
            if (App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
                List<BaseInfoData.DataBean.AppdataBean> list = App.getApp().getCurbaseinfo().getData().getAppdata();
                for (BaseInfoData.DataBean.AppdataBean bean : list) {
                    if (appid == bean.getId()) {
                        result = bean.getImgurl();
                        break;
                    }
                }
            }
        }
        return result;
    }

}
