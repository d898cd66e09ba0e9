/*
 * Shows a grid-like list of entries, three per RecyclerView row, built from three parallel lists
 * of ids, image URLs and captions that setData replaces as a unit. getItemCount turns the entry
 * count into a row count, and onBindViewHolder maps a row back to its three entry indices, filling
 * or hiding each slot. Images load through GlideApp, with a fallback drawable when the URL is
 * empty. Tapping a slot's add image hands that entry's id to the registered OnAddInsClickLisener.
 */
package com.evmeno.assist.module.main.insmarket;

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

import java.util.ArrayList;
import java.util.List;

public class HotInsAdapter extends RecyclerView.Adapter<HotInsAdapter.HotInsViewHolder>{
    private Context mContext;
    /**
     * Parallel lists: index i in hotinsid, hotinsimg and hotinstxt describe the same entry, so the
     * image and text lists must be at least as long as the id list, because binding checks only
     * the id list's size.
     */
    private List<Integer> hotinsid = new ArrayList<>();
    private List<String> hotinsimg = new ArrayList<>();
    private List<String> hotinstxt = new ArrayList<>();
    /**
     * Read when a slot is tapped, not when it is bound, so it must be set before the user can tap;
     * a listener set later still applies to rows already bound.
     */
    private OnAddInsClickLisener onAddInsClickLisener;

    public void setOnAddInsClickLisener(OnAddInsClickLisener onAddInsClickLisener) {
        this.onAddInsClickLisener = onAddInsClickLisener;
    }

    /**
     * Clears and copies rather than keeping the caller's lists, so later edits to those lists do
     * not reach the adapter; the rows change on screen only once the RecyclerView rebinds them.
     */
    public void setData(List<Integer> hotinsid, List<String> hotinsimg, List<String> hotinstxt){
        this.hotinsid.clear();
        this.hotinsimg.clear();
        this.hotinstxt.clear();
        this.hotinsid.addAll(hotinsid);
        this.hotinsimg.addAll(hotinsimg);
        this.hotinstxt.addAll(hotinstxt);
    }

    public HotInsAdapter(@NonNull RecyclerView recyclerView){
        // The RecyclerView's context is kept for inflating rows and for GlideApp.with calls.
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public HotInsAdapter.HotInsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hotins, parent, false);
        return new HotInsViewHolder(view);
    }

    // Each row shows up to three entries
    @Override
    public void onBindViewHolder(@NonNull final HotInsAdapter.HotInsViewHolder holder, int position) {
        // Row position maps to three consecutive entries; for example, row 2 covers entries 6, 7
        // and 8.
        final int pos1 = position * 3;
        final int pos2 = pos1 + 1;
        final int pos3 = pos1 + 2;

        // A slot is shown only if its entry index exists; with 7 entries, row 2 shows slot 1 and
        // hides slots 2 and 3.
        if(hotinsid.size() > pos1) {
            holder.addimg1.setVisibility(View.VISIBLE);
            holder.appimg1.setVisibility(View.VISIBLE);
            holder.instxt1.setVisibility(View.VISIBLE);

            final String imgurl = hotinsimg.get(pos1);
            if(imgurl != null && !imgurl.equals("")){
                GlideApp
                        .with(mContext)
                        .load(imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.appimg1);
            }else {
                // Clearing first cancels any Glide load still pending for this recycled view, so
                // an image from an earlier binding cannot replace the fallback drawable.
                GlideApp.with(mContext).clear(holder.appimg1);
                holder.appimg1.setImageResource(R.drawable.lancher);
            }

            holder.instxt1.setText(hotinstxt.get(pos1));
            // A new listener is set on every bind, so a recycled row always reports the id of the
            // entry it now shows.
            holder.addimg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddInsClickLisener.addIns(hotinsid.get(pos1));
                }
            });
        }else{
            // INVISIBLE rather than GONE keeps the slot's space, so a partial last row leaves its
            // entries in the same columns as full rows.
            holder.addimg1.setVisibility(View.INVISIBLE);
            holder.appimg1.setVisibility(View.INVISIBLE);
            holder.instxt1.setVisibility(View.INVISIBLE);
        }
        if(hotinsid.size() > pos2) {
            holder.addimg2.setVisibility(View.VISIBLE);
            holder.appimg2.setVisibility(View.VISIBLE);
            holder.instxt2.setVisibility(View.VISIBLE);
            // divider1 goes with the second slot and divider2 with the third, so a row with one
            // entry shows no divider.
            holder.divider1.setVisibility(View.VISIBLE);

            final String imgurl = hotinsimg.get(pos2);
            if(imgurl != null && !imgurl.equals("")) {
                GlideApp
                        .with(mContext)
                        .load(imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.appimg2);
            }else {
                GlideApp.with(mContext).clear(holder.appimg2);
                holder.appimg2.setImageResource(R.drawable.lancher);
            }

            holder.instxt2.setText(hotinstxt.get(pos2));
            holder.addimg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddInsClickLisener.addIns(hotinsid.get(pos2));
                }
            });
        }else {
            holder.addimg2.setVisibility(View.INVISIBLE);
            holder.appimg2.setVisibility(View.INVISIBLE);
            holder.instxt2.setVisibility(View.INVISIBLE);
            holder.divider1.setVisibility(View.INVISIBLE);
        }
        if(hotinsid.size() > pos3) {
            holder.addimg3.setVisibility(View.VISIBLE);
            holder.appimg3.setVisibility(View.VISIBLE);
            holder.instxt3.setVisibility(View.VISIBLE);
            holder.divider2.setVisibility(View.VISIBLE);

            final String imgurl = hotinsimg.get(pos3);
            if(imgurl != null && !imgurl.equals("")) {
                GlideApp
                        .with(mContext)
                        .load(imgurl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.appimg3);
            }else {
                GlideApp.with(mContext).clear(holder.appimg3);
                holder.appimg3.setImageResource(R.drawable.lancher);
            }

            holder.instxt3.setText(hotinstxt.get(pos3));
            holder.addimg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddInsClickLisener.addIns(hotinsid.get(pos3));
                }
            });
        }else {
            holder.addimg3.setVisibility(View.INVISIBLE);
            holder.appimg3.setVisibility(View.INVISIBLE);
            holder.instxt3.setVisibility(View.INVISIBLE);
            holder.divider2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The null check cannot trigger, because the field is initialised and only ever cleared or
        // appended to.
        if(hotinsid == null || hotinsid.size() == 0) {
            return 0;
        }
        // Ceiling of size / 3 in integer math: 7 entries give (7 - 1) / 3 + 1 = 3 rows, and 6
        // entries give 5 / 3 + 1 = 2.
        return (hotinsid.size() - 1) / 3 + 1;
    }

    class HotInsViewHolder extends RecyclerView.ViewHolder{

        ImageView appimg1, appimg2, appimg3, addimg1, addimg2, addimg3;
        TextView instxt1, instxt2, instxt3;
        View divider1, divider2;

        /**
         * Looks up each of the three slots' views once per inflated row, so binding never searches
         * the view tree again.
         */
        private HotInsViewHolder(View item) {
            super(item);
            appimg1 = item.findViewById(R.id.appimg1);
            appimg2 = item.findViewById(R.id.appimg2);
            appimg3 = item.findViewById(R.id.appimg3);
            instxt1 = item.findViewById(R.id.instxt1);
            instxt2 = item.findViewById(R.id.instxt2);
            instxt3 = item.findViewById(R.id.instxt3);
            addimg1 = item.findViewById(R.id.addimg1);
            addimg2 = item.findViewById(R.id.addimg2);
            addimg3 = item.findViewById(R.id.addimg3);
            divider1 = item.findViewById(R.id.divider1);
            divider2 = item.findViewById(R.id.divider2);
        }
    }

    public interface OnAddInsClickLisener{
        /**
         * Receives the id taken from hotinsid at the tapped slot's index.
         */
        void addIns(final int insid);
    }
}
