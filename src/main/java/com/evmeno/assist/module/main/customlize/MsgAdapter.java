/*
 * Binds each message's title and tag into a row of the message picker. Tapping a row passes the
 * message text to the listener given to setListener, so the listener must be set before rows can
 * be tapped. The preview and choose views are registered as child clicks and reach the adapter's
 * item-child listener instead.
 */
package com.evmeno.assist.module.main.customlize;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.MsgData;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgData.DataBean,BaseViewHolder> {

    private OnMsgClickListener listener;

    public MsgAdapter(int layoutResId, @Nullable List<MsgData.DataBean> data) {
        super(layoutResId, data);
    }
    public void setListener(OnMsgClickListener listener) {
        this.listener = listener;
    }
    @Override
    protected void convert(BaseViewHolder helper, final MsgData.DataBean item) {
        helper.setText(R.id.iv_title, item.getTitle());
        helper.setText(R.id.tag, item.getTag());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(item.getMsg());
            }
        });
        helper.addOnClickListener(R.id.preview).addOnClickListener(R.id.choose);
    }


    public interface OnMsgClickListener {
        void onClick(String content);

    }
}
