/*
 * Renders a list of tag strings as clickable chips. The chip whose text equals markedtag gets the
 * highlighted background and colour, and every other chip gets the grey style. markedtag starts as
 * "全部". setMarkedtag only stores the value, so the highlight moves only when the rows are bound
 * again.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;

import java.util.List;

public class MsgTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnTagClickListener listener;
    private String markedtag = "全部";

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
    protected void convert(BaseViewHolder helper, String item){
        helper.setText(R.id.tag,item);
        // Compares by equals on the item, so a null entry in the data list would throw here.
        if(item.equals(markedtag)){
            helper.setBackgroundRes(R.id.tag, R.drawable.bg_border_applistbtn);
            helper.setTextColor(R.id.tag,0xff008eff);
        }else{
            helper.setBackgroundRes(R.id.tag, R.drawable.bg_border_applistbtngrey);
            helper.setTextColor(R.id.tag,0xff9e9e9e);
        }
        // The listener is read at click time, so a listener set after binding still receives taps.
        // While it is null, taps are ignored.
        helper.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClick(item);
                }
            }
        });
    }

    public interface OnTagClickListener {
        void onClick(String tag);
    }
}
