/*
 * RecyclerView adapter for the app grid: each cell shows an app's name and icon and reports the
 * app id when tapped. setData copies the given list into the adapter's own list, so later changes
 * to the caller's list show only after another setData; a null list is ignored and keeps the old
 * cells. Icons load through Glide with the RESOURCE disk cache strategy, and an app with a null or
 * empty image url gets a bundled drawable.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.AppInfoData;

import java.util.ArrayList;
import java.util.List;

public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.AppInfoRecyHolder> {

    private Context mContext;

    private List<AppInfoData.DataBean> mdatas = new ArrayList();

    private OnAppItemClickLisener onAppItemClickLisener;

    public AppInfoAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    public void setOnAppItemClickLisener(OnAppItemClickLisener onAppItemClickLisener) {
        this.onAppItemClickLisener = onAppItemClickLisener;
    }

    /**
     * Replaces all cells and redraws the whole grid.
     */
    public void setData(List<AppInfoData.DataBean> data) {
        if (data == null) {
            return;
        }
        mdatas.clear();
        mdatas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppInfoAdapter.AppInfoRecyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_appinfo, parent, false);
        return new AppInfoRecyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppInfoAdapter.AppInfoRecyHolder holder, final int position) {
        holder.title.setText(mdatas.get(position).getName());
        final String imgurl = mdatas.get(position).getImgurl();
        // Clearing the holder's Glide request before setting the fallback stops a load started for
        // an earlier app bound to this recycled holder from overwriting the default icon.
        if(imgurl==null||imgurl.equals("")){
            GlideApp.with(mContext).clear(holder.appimg);
            holder.appimg.setImageResource(R.drawable.lancher);
        }else{
            GlideApp.with(mContext).load(imgurl).diskCacheStrategy(
                    DiskCacheStrategy.RESOURCE
            ).into(holder.appimg);
        }
        // The id is looked up by the position captured at bind time; setData calls
        // notifyDataSetChanged, which rebinds the cells, so the position matches the current list.
        // The callback must already be set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppItemClickLisener.OnAppItemClick(mdatas.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    public interface OnAppItemClickLisener {
        void OnAppItemClick(int appid);
    }

    class AppInfoRecyHolder extends RecyclerView.ViewHolder {

        ImageView appimg;

        TextView title;

        private AppInfoRecyHolder(View item) {
            super(item);
            appimg = (ImageView) item.findViewById(R.id.insapp);
            title = (TextView) item.findViewById(R.id.institle);
        }
    }
}
