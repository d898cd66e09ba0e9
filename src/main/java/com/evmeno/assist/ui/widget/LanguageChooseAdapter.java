/*
 * RecyclerView adapter that shows language names and reports a tapped row's position, name and
 * matching code to one listener. Two parallel lists hold names and codes at the same index.
 * setData replaces both lists, and the name list alone sets the row count.
 */
package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageChooseAdapter extends RecyclerView.Adapter<LanguageChooseAdapter.LanguageChooseHolder> {
    private Context mContext;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnSelectClickLisener onSelectClickLisener;
    private List<String> lanlist = new ArrayList<>();
    private List<String> lanshortlist = new ArrayList<>();

    interface OnSelectClickLisener {
        void onClick(int pos, String name, String dir);
    }

    public LanguageChooseAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    public void setOnSelectClickLisener(OnSelectClickLisener onSelectClickLisener) {
        this.onSelectClickLisener = onSelectClickLisener;
    }

    /**
     * Clears and then copies both lists. shortlan must be at least as long as lan, or tapping a
     * later row throws IndexOutOfBoundsException. It does not notify the RecyclerView, so the
     * caller must call notifyDataSetChanged.
     */
    public void setData(List<String> lan,List<String>shortlan) {
        lanlist.clear();
        lanshortlist.clear();
        lanlist.addAll(lan);
        lanshortlist.addAll(shortlan);
    }

    @Override
    public LanguageChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        return new LanguageChooseHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageChooseHolder holder, final int position) {
        holder.lan.setText(lanlist.get(position));
        // The listener is read at tap time, so a listener set after binding still receives clicks.
        // The reported position is the value captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClickLisener != null)
                    onSelectClickLisener.onClick(position, lanlist.get(position),lanshortlist.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return lanlist.size();
    }

    class LanguageChooseHolder extends RecyclerView.ViewHolder {
        TextView lan;

        private LanguageChooseHolder(View item) {
            super(item);
            lan = (TextView) item.findViewById(R.id.lantext);
        }
    }
}
