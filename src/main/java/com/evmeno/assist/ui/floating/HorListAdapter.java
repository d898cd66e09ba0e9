/*
 * Adapts a list of HorItemData to rows of the given layout using the quick-adapter base class;
 * convert binds nothing to the rows.
 */
package com.evmeno.assist.ui.floating;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HorListAdapter extends BaseQuickAdapter<HorItemData, BaseViewHolder> {

    public HorListAdapter(int layoutResId, @Nullable List<HorItemData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HorItemData item) {
    }
}
