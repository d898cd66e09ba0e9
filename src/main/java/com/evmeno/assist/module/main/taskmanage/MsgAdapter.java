/*
 * Binds each MsgData.DataBean to a list row with its title, tag, and its creation and update days
 * formatted as yyyy-MM-dd. A tap on the row reports the message body through OnMsgClickListener,
 * while the edit and delete buttons are registered as child clicks for the owning screen to
 * handle.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.MsgData;

import java.text.SimpleDateFormat;
import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgData.DataBean, BaseViewHolder> {
    /**
     * Must be set before any row is tapped, because the row click handler calls listener directly.
     */
    public void setListener(MsgAdapter.OnMsgClickListener listener) {
        this.listener = listener;
    }


    public interface OnMsgClickListener {
        void onClick(String content);

    }

    private MsgAdapter.OnMsgClickListener listener;
    public MsgAdapter(int layoutResId, @Nullable List<MsgData.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MsgData.DataBean item) {
        helper.setText(R.id.iv_title,item.getTitle());
        helper.setText(R.id.tag,item.getTag());
        // The times are in seconds and are scaled to milliseconds for SimpleDateFormat. The cast
        // to long comes before the multiply, so a value such as 1600000000 becomes 1600000000000
        // without int overflow.
        long cmills=(long)item.getCreatetime()*1000;
        long umills=(long)item.getUpdatetime()*1000;
        helper.setText(R.id.iv_create,new SimpleDateFormat("yyyy-MM-dd").format(cmills)+"创建");
        helper.setText(R.id.iv_update,new SimpleDateFormat("yyyy-MM-dd").format(umills)+"更新");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(item.getMsg());
            }
        });
        // Taps on editmsg and delmsg go to the adapter's OnItemChildClickListener with the row
        // position, rather than to the row listener above.
        helper.addOnClickListener(R.id.editmsg).addOnClickListener(R.id.delmsg);

    }

}
