/*
 * RecyclerView adapter that lists names, each shown inside quotation marks. Tapping a row hands
 * the listener the entry at the same position in a parallel data list.
 */
package com.evmeno.assist.ui.floating;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

public class SelItemAdapter extends RecyclerView.Adapter<SelItemAdapter.SelItemViewHolder> {

    private List<String> mdatas = new ArrayList<>();
    private List<String> mnames = new ArrayList<>();

    private Context mContext;

    public SelItemAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    /**
     * Both lists are replaced with copies of the arguments. Position i pairs datas[i] with
     * names[i], so names must be at least as long as datas. No change notification is sent here,
     * so the caller triggers the refresh.
     */
    public void setMdatas(List<String> datas, List<String> names) {
        mdatas.clear();
        mnames.clear();
        mnames.addAll(names);
        mdatas.addAll(datas);
    }


    private OnSelItemlickLisener onSelItemlickLisener;

    public void setOnSelItemlickLisener(OnSelItemlickLisener onSelItemlickLisener) {
        this.onSelItemlickLisener = onSelItemlickLisener;
    }

    @Override
    public SelItemAdapter.SelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selitem_input, parent, false);
        return new SelItemAdapter.SelItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelItemAdapter.SelItemViewHolder holder, int position) {
        // For example, the name abc is shown as “ abc ”.
        holder.selname.setText("“ " + mnames.get(position) + " ”");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. A listener must be set before any row
                // is tapped.
                onSelItemlickLisener.onSelitemClick(mdatas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from mdatas alone and is 0 when that list is empty.
        return mdatas == null || mdatas.size() == 0 ? 0 : mdatas.size();
    }

    class SelItemViewHolder extends RecyclerView.ViewHolder {
        TextView selname;

        public SelItemViewHolder(View itemview) {
            super(itemview);
            selname = itemview.findViewById(R.id.selitemname);
        }
    }


    public interface OnSelItemlickLisener {
        public void onSelitemClick(String txt);
    }
}
