/*
 * Binds HomeGridData items into grid cells through the BaseQuickAdapter base class. convert copies
 * the three strings into text views and then uses the item's own pos field, not its place in the
 * list, to pick a border background, a background image and the text colours. The layout passed to
 * the constructor must contain every view id used here.
 */
package com.evmeno.assist.module.main;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;

import java.util.List;

public class HomeGridAdapter extends BaseQuickAdapter<HomeGridData, BaseViewHolder> {

    /**
     * The base adapter inflates layoutResId for each cell; data may be null.
     */
    public HomeGridAdapter(int layoutResId, @Nullable List<HomeGridData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGridData item) {
        helper.setText(R.id.griditemtitle, item.title);
        helper.setText(R.id.griditemsubtitle1, item.subtitle1);
        helper.setText(R.id.griditemsubtitle2, item.subtitle2);
        // pos picks one of six styles; a pos outside 0–5 sets no background or image, so a
        // recycled cell keeps whatever the previous bind left there.
        if (item.pos == 0)
        {
            helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_border_grid1);
            helper.setTextColor(R.id.griditemtitle, 0xff000000);
            helper.setTextColor(R.id.griditemsubtitle1, 0xff282c2f);
            helper.setTextColor(R.id.griditemsubtitle2, 0xff282c2f);
            helper.setImageResource(R.id.griditembg, R.drawable.bm1);
        }
        else if (item.pos == 1)
        {
            helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_border_grid2);
            helper.setImageResource(R.id.griditembg, R.drawable.bm2);
        }
        else if (item.pos == 2)
        {
            helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_border_grid3);
            helper.setImageResource(R.id.griditembg, R.drawable.bm3);
        }
        else if (item.pos == 3)
        {
            helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_border_grid4);
            helper.setImageResource(R.id.griditembg, R.drawable.bm4);
        }
        else if (item.pos == 4)
        {
            helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_border_grid5);
            helper.setImageResource(R.id.griditembg, R.drawable.bm5);
        }
        else if (item.pos == 5)
        {
            helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_border_grid6);
            helper.setImageResource(R.id.griditembg, R.drawable.bm6);
        }
        // Every non-zero pos, out-of-range ones included, resets all three text colours, so a cell
        // last bound at pos 0 does not keep that style's colours.
        if (item.pos != 0) {
            helper.setTextColor(R.id.griditemtitle, 0xfff5f5f5);
            helper.setTextColor(R.id.griditemsubtitle1, 0xfff5f5f5);
            helper.setTextColor(R.id.griditemsubtitle2, 0xfff5f5f5);
        }
    }

}
