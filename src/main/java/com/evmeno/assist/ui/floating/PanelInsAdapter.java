package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.InsGridData;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the floating panel: the instructions put in the panel (inpannel 1), in the order
 * given, PAGE_SIZE to a page in a grid of PAGE_COLUMNS. Tapping one reports its index in
 * getDatalist().
 */
public class PanelInsAdapter extends PagerAdapter {

    private static final int PAGE_COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    private final Context mContext;
    private final List<InsGridData> datalist = new ArrayList<>();
    private OnRunInsClickLisener onRunInsClickLisener;

    public interface OnRunInsClickLisener {
        void runIns(int pos);
    }

    public PanelInsAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<InsGridData> data) {
        datalist.clear();
        for (InsGridData item : data) {
            if (item.inpannel == 1) {
                datalist.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public List<InsGridData> getDatalist() {
        return datalist;
    }

    public void setOnRunInsClickLisener(OnRunInsClickLisener onRunInsClickLisener) {
        this.onRunInsClickLisener = onRunInsClickLisener;
    }

    @Override
    public int getCount() {
        return (datalist.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt whenever the data changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView page = new RecyclerView(mContext);
        page.setLayoutManager(new GridLayoutManager(mContext, PAGE_COLUMNS));
        page.setAdapter(new PageAdapter(position * PAGE_SIZE,
                Math.min(PAGE_SIZE, datalist.size() - position * PAGE_SIZE)));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class PageAdapter extends RecyclerView.Adapter<InsViewHolder> {
        private final int start;
        private final int count;

        PageAdapter(int start, int count) {
            this.start = start;
            this.count = count;
        }

        @Override
        public InsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_instruction, parent, false);
            return new InsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(InsViewHolder holder, int position) {
            final int pos = start + position;
            InsGridData item = datalist.get(pos);
            holder.title.setText(item.title);
            if (item.appimg1 != null && !item.appimg1.equals("")) {
                Glide.with(mContext).load(item.appimg1).into(holder.appimg);
            } else {
                holder.appimg.setImageResource(R.drawable.lancher);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRunInsClickLisener != null) {
                        onRunInsClickLisener.runIns(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private static class InsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView appimg;

        InsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.griditemsubtitle1);
            appimg = itemView.findViewById(R.id.appimg1);
            // The tile's edit and voice buttons belong to the home screen.
            itemView.findViewById(R.id.editmore).setVisibility(View.GONE);
            itemView.findViewById(R.id.showvoice).setVisibility(View.GONE);
        }
    }
}
