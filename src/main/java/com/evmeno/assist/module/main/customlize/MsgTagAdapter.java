/*
 * Renders the picker's tag chips. A chip whose text equals markedtag gets the highlighted
 * background and text color, and every other chip gets the other pair. markedtag starts as 全部.
 * After setMarkedtag the caller must notify the adapter before the change shows.
 */
package com.evmeno.assist.module.main.customlize;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;

import java.util.List;

public class MsgTagAdapter  extends BaseQuickAdapter<String,BaseViewHolder> {

    private OnTagClickListener listener;
    private String markedtag="全部";

    public MsgTagAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setMarkedtag(String markedtag) {
        this.markedtag = markedtag;
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        helper.setText(R.id.tag, item);
        if(item.equals(markedtag)){
            helper.setBackgroundRes(R.id.tag,R.drawable.bg_border_applistbtn);
            helper.setTextColor(R.id.tag,0xff008eff);
        }else{
            helper.setBackgroundRes(R.id.tag,R.drawable.bg_border_applistbtngrey);
            helper.setTextColor(R.id.tag,0xff9e9e9e);
        }

        // Forwards the chip's tag; the tap is ignored while no listener is set.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onClick(item);
                }
            }
        });
    }


    public interface OnTagClickListener {
        void onClick(String tag);

    }
}
