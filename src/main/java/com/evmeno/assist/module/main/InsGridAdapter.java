/*
 * Binds InsGridData items into grid cells. An item with isadd == 1 is drawn as a fixed add cell;
 * any other item is tinted by its adapter position modulo 6 and shows a remote icon loaded through
 * Glide, or a bundled drawable when it has no URL. The moving flag switches each cell between a
 * normal state, where the edit and voice views are visible and clickable, and an edit state, where
 * the cell runs the jump animation and the edit view shows the selected flag. Child clicks
 * registered here are delivered through the base adapter's child click listener.
 */
package com.evmeno.assist.module.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;

import java.util.List;

public class InsGridAdapter extends BaseQuickAdapter<InsGridData, BaseViewHolder> {

    public InsGridAdapter(int layoutResId, @Nullable List<InsGridData> data) {
        super(layoutResId, data);
    }

    /**
     * Exposes the base adapter's mContext to code outside the subclass.
     */
    public Context getContext()
    {
        return mContext;
    }
    @Override
    protected void convert(final BaseViewHolder helper, InsGridData item) {
        helper.setText(R.id.griditemsubtitle1, item.title);
        if ( item.isadd == 1 )
        {
            helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_ins_add);
            helper.setTextColor(R.id.griditemsubtitle1, 0xff167bfb);
            // Clearing first stops a Glide load still pending from the view's previous bind from
            // overwriting the add icon.
            GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.appimg1));
            helper.setImageResource(R.id.appimg1, R.drawable.addins);
        }
        else{
            // Colour follows adapter position, not item.pos: position 7 gives 7 % 6 = 1, the
            // second style, so styles repeat every six cells and shift when items move.
            int p = helper.getAdapterPosition() % 6;
            if ( p == 0)
            {
                helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_ins_grid1);
                helper.setTextColor(R.id.griditemsubtitle1, 0xff3a8d71);
            }
            else if (p == 1)
            {
                helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_ins_grid2);
                helper.setTextColor(R.id.griditemsubtitle1, 0xffc49863);
            }
            else if (p == 2)
            {
                helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_ins_grid3);
                helper.setTextColor(R.id.griditemsubtitle1, 0xff3fa6d6);
            }
            else if (p == 3)
            {
                helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_ins_grid4);
                helper.setTextColor(R.id.griditemsubtitle1, 0xffdc7084);
            }
            else if (p == 4)
            {
                helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_ins_grid5);
                helper.setTextColor(R.id.griditemsubtitle1, 0xff7e7bbd);
            }
            else if (p == 5)
            {
                helper.setBackgroundRes(R.id.bgframe, R.drawable.bg_ins_grid6);
                helper.setTextColor(R.id.griditemsubtitle1, 0xff6d9d72);
            }
            // Null and empty URLs both take the fallback branch.
            if ( item.appimg1 != null && !item.appimg1.equals(""))
            {
                // The load is asynchronous and tied to the view, so a new bind cancels the old
                // load. RESOURCE caches only the decoded image on disk.
                GlideApp.with(mContext).load(item.appimg1).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into((ImageView) helper.getView(R.id.appimg1));
            }
            else {
                // The clear must come before setImageResource, or an earlier load could still land
                // on this reused view.
                GlideApp.with(mContext).clear((ImageView) helper.getView(R.id.appimg1));
                helper.setImageResource(R.id.appimg1, R.drawable.lancher);
            }
        }
        // moving == 0 is the normal state; any other value is treated as the edit state.
        if ( item.moving == 0)
        {
            // Stops a jump animation left running on a recycled view from the edit state.
            helper.itemView.clearAnimation();
            helper.setImageResource(R.id.editmore, R.drawable.editmore);
            helper.setVisible(R.id.showvoice,true);
            if ( item.isadd == 1 )
            {
                helper.setVisible(R.id.showvoice,false);
                helper.setVisible(R.id.editmore, false);
            }
            else {
                helper.setVisible(R.id.showvoice,true);
                helper.setVisible(R.id.editmore, true);
                helper.addOnClickListener(R.id.editmore);
                helper.addOnClickListener(R.id.showvoice);
            }
        }
        else
        {
            helper.setVisible(R.id.editmore, true);

            helper.addOnClickListener(R.id.editmore);
            // A selected value other than 0 or 1 changes nothing, so the edit view keeps the image
            // from its previous bind.
            if ( item.selected == 0)
            {
                helper.setImageResource(R.id.editmore, R.drawable.nonselected);
            }
            else if ( item.selected == 1){
                helper.setImageResource(R.id.editmore, R.drawable.selected);
            }
            helper.setVisible(R.id.showvoice,false);
            // The animation is loaded and started again on every bind, so it restarts whenever the
            // cell is rebound.
            Animation mv = AnimationUtils.loadAnimation(mContext, R.anim.jump);
            helper.itemView.startAnimation(mv);
        }
    }

}
