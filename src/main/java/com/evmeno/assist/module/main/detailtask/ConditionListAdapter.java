/*
 * Renders each string of a list as one condition row, using BaseQuickAdapter to create and recycle
 * rows and applying a fixed text colour and background drawable to each.
 */
package com.evmeno.assist.module.main.detailtask;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;

import java.util.List;

public class ConditionListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ConditionListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Uses the default row layout and passes no data list; items are supplied later through the
     * base adapter.
     */
    public ConditionListAdapter() {
        super(R.layout.item_taskdetail_condition);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.taskcondition_txt,item);
        helper.setTextColor(R.id.taskcondition_txt,0xff3381E3);
        helper.setBackgroundRes(R.id.taskcondition_txt,R.drawable.bg_noborder_full_blue);
    }
}
