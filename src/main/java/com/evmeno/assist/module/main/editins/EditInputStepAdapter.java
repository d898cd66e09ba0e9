/*
 * Shows step titles in a RecyclerView, each row with a check icon that is visible when the
 * matching selection value is nonzero. Callers load both lists through setData and can read or
 * edit them in place through the getters. A row tap reaches the OnSelectClickLisener as a
 * position, and any change to the selection is left to that listener.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

public class EditInputStepAdapter extends RecyclerView.Adapter<EditInputStepAdapter.EditInputHolder> {
    private List<String> titlelist = new ArrayList<>();
    /**
     * Runs parallel to titlelist, and the value at an index decides that row's icon. It must hold
     * at least as many entries as titlelist, or binding throws IndexOutOfBoundsException.
     */
    private List<Integer> selstate = new ArrayList<>();
    private Context mContext;
    private OnSelectClickLisener onSelectClickLisener;

    public void setOnSelectClickLisener(OnSelectClickLisener onSelectClickLisener) {
        this.onSelectClickLisener = onSelectClickLisener;
    }

    public EditInputStepAdapter(RecyclerView recyclerView) {
        this.mContext = recyclerView.getContext();
    }

    public List<String> getTitlelist() {
        return titlelist;
    }

    /**
     * Both getters return the adapter's own lists, so edits made through them change what later
     * bindings show.
     */
    public List<Integer> getSelstate() {
        return selstate;
    }

    /**
     * Copies both lists into the adapter's own lists, so references handed out by the getters stay
     * valid. It does not notify the RecyclerView, so rows change on screen only after a notify
     * call.
     */
    public void setData(List<String> titlelist, List<Integer> selstate) {
        this.titlelist.clear();
        this.selstate.clear();
        this.titlelist.addAll(titlelist);
        this.selstate.addAll(selstate);
    }


    @Override
    public EditInputStepAdapter.EditInputHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_editinput_otherstep, parent, false);
        return new EditInputStepAdapter.EditInputHolder(view);
    }

    @Override
    public void onBindViewHolder(final EditInputStepAdapter.EditInputHolder holder, final int position) {
        holder.othersteptitle.setText(titlelist.get(position));
        if (selstate.get(position) == 0) {
            holder.chooseitem.setVisibility(View.INVISIBLE);
        } else {
            holder.chooseitem.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClickLisener != null) {
                    onSelectClickLisener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titlelist.size();
    }

    class EditInputHolder extends RecyclerView.ViewHolder {
        ImageView chooseitem;
        TextView othersteptitle;

        private EditInputHolder(View item) {
            super(item);
            chooseitem = (ImageView) item.findViewById(R.id.chooseitem);
            othersteptitle = (TextView) item.findViewById(R.id.othersteptitle);
        }
    }


    interface OnSelectClickLisener {
        void onClick(int position);
    }
}
