package com.evmeno.assist.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists search engine names. A tap hands the position, the name and the text stored by setData to
 * the listener.
 */
public class SearchengineAdapter extends RecyclerView.Adapter<SearchengineAdapter.SearchEngineChooseHolder>{
    /**
     * Package-private, so only classes in this package can register for clicks.
     */
    interface OnSelectClickLisener{
        void onClick(int pos,String text,String curstr);
    }
    private OnSelectClickLisener onSelectClickLisener;
    public void setOnSelectClickLisener(OnSelectClickLisener onSelectClickLisener){
        this.onSelectClickLisener = onSelectClickLisener;
    }

    class SearchEngineChooseHolder extends RecyclerView.ViewHolder {
        TextView lan;
        private SearchEngineChooseHolder(View item) {
            super(item);
            lan = item.findViewById(R.id.lantext);
        }
    }

    private Context mContext;
    private List<String> searchengine = new ArrayList<>();
    private String curstr;

    public SearchengineAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    /**
     * Replaces the list without notifying the view, so callers must call notifyDataSetChanged
     * afterwards. A null list throws on addAll.
     */
    public void setData(List<String> list,String curstr) {
        searchengine.clear();
        this.curstr = curstr;
        searchengine.addAll(list);
    }

    @NonNull
    @Override
    public SearchengineAdapter.SearchEngineChooseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SearchengineAdapter.SearchEngineChooseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_language, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull SearchengineAdapter.SearchEngineChooseHolder h, final int pos) {
        h.lan.setText(searchengine.get(pos));
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSelectClickLisener != null){
                    onSelectClickLisener.onClick(pos,searchengine.get(pos),curstr);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return searchengine.size();
    }

}
