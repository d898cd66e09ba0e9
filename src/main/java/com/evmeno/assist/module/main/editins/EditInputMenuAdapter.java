/*
 * RecyclerView adapter for an editable menu list; each row is either an entry with a name and a
 * value or a row prompting to add a new entry. Three parallel lists share indexes: selstate picks
 * the row kind (0 for an entry, anything else for the add row) and sets the row count, while
 * titlelist and valuelist hold the texts and are updated as the user types. The getters return the
 * live lists, so callers read the edits straight from them. Taps on a row's icon go to
 * OnOperItemClickLisener with the row position.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.assist.R;

import java.util.ArrayList;
import java.util.List;

public class EditInputMenuAdapter extends RecyclerView.Adapter<EditInputMenuAdapter.EditInputMenuHolder> {

    private Context mContext;

    private List<String> titlelist=new ArrayList<>();

    private List<String> valuelist=new ArrayList<>();

    public List<String> getTitlelist() {
        return titlelist;
    }

    public List<Integer> getSelstate() {
        return selstate;
    }

    public List<String> getValuelist() {
        return valuelist;
    }

    private List<Integer> selstate=new ArrayList<>();

    private OnOperItemClickLisener onOperItemClickLisener;

    public EditInputMenuAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }


    public void setOnOperItemClickLisener(OnOperItemClickLisener onOperItemClickLisener) {
        this.onOperItemClickLisener = onOperItemClickLisener;
    }

    /**
     * Copies the three lists into the adapter's own. titlelist and valuelist need at least as many
     * items as selstate, since rows are bound up to selstate's size. It does not call
     * notifyDataSetChanged, so the rows on screen change only when the adapter is notified.
     */
    public void setData(List<String> titlelist, List<String> valuelist,List<Integer> selstate) {
            this.titlelist.clear();
            this.selstate.clear();
            this.valuelist.clear();
            this.titlelist.addAll(titlelist);
            this.valuelist.addAll(valuelist);
            this.selstate.addAll(selstate);
    }

    @Override
    public EditInputMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_editinput_menu, parent, false);
        return new EditInputMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(final EditInputMenuHolder holder, final int position) {
        // The adapter position at bind time; the watchers and the click listener below write and
        // report against this index.
        final int pos=holder.getAdapterPosition();
        // The old watchers come off before setText so that filling a recycled holder does not
        // write this row's text into the index of the row it showed before.
        if(holder.nameWatcher!=null){
            holder.editinputname.removeTextChangedListener(holder.nameWatcher);
        }
        if(holder.valueWatcher!=null){
            holder.editinputvalue.removeTextChangedListener(holder.valueWatcher);
        }
        if(selstate.get(pos)==0){
            holder.edititem.setImageResource(R.drawable.delmenu);
            holder.editinputname.setText(titlelist.get(pos));
            holder.editinputvalue.setText(valuelist.get(pos));
            holder.addtip.setVisibility(View.GONE);
            holder.editinputname.setVisibility(View.VISIBLE);
            holder.editinputvalue.setVisibility(View.VISIBLE);
        }else{
            // For an add row the hidden boxes are not refilled, and the watchers are attached
            // after this point, so nothing is written to the lists here.
            holder.edititem.setImageResource(R.drawable.addmenu);
            holder.editinputname.setVisibility(View.GONE);
            holder.editinputvalue.setVisibility(View.GONE);
            holder.addtip.setVisibility(View.VISIBLE);
            holder.addtip.setText("添加新的菜单选项");
        }


        // Each change stores the whole box text at pos, so titlelist matches what an entry row
        // shows; the value watcher below does the same for valuelist.
        holder.nameWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                titlelist.set(pos,holder.editinputname.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.editinputname.addTextChangedListener(holder.nameWatcher);

        holder.valueWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                valuelist.set(pos,holder.editinputvalue.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.editinputvalue.addTextChangedListener(holder.valueWatcher);
        // One callback serves both the delete icon on entry rows and the add icon on the add row;
        // only the position is passed.
        holder.edititem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOperItemClickLisener.operClick(pos);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count comes from selstate alone.
        return selstate.size();
    }

    public interface OnOperItemClickLisener{
        void operClick(int position);
    }

    class EditInputMenuHolder extends RecyclerView.ViewHolder {

        ImageView edititem;

        ScrollEditText editinputname;

        ScrollEditText editinputvalue;

        TextView addtip;

        /**
         * The watchers are kept on the holder so the next bind can detach them before reusing the
         * views.
         */
        TextWatcher nameWatcher;

        TextWatcher valueWatcher;

        private EditInputMenuHolder(View item) {
            super(item);
            edititem = (ImageView) item.findViewById(R.id.edititem);
            editinputname = (ScrollEditText) item.findViewById(R.id.editinputname);
            editinputvalue = (ScrollEditText) item.findViewById(R.id.editinputvalue);
            addtip = (TextView) item.findViewById(R.id.addtip);
        }
    }
}
