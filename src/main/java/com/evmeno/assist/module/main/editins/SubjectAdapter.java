/*
 * Shows the entries of a SubjectData in a RecyclerView, one item_subject row per entry with its
 * title, its description and a background chosen by position. A tapped row's position goes to the
 * click listener.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.SubjectData;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    private Context mContext;
    private SubjectData subjectData;
    /**
     * Backgrounds repeat every seven rows: row 9 uses index 9 % 7 = 2, which is
     * bg_border_subject3.
     */
    private int [] allinsbg={R.drawable.bg_border_subject1,R.drawable.bg_border_subject2,
            R.drawable.bg_border_subject3,R.drawable.bg_border_subject4,R.drawable.bg_border_subject5,
            R.drawable.bg_border_subject6,R.drawable.bg_border_subject7};
    private OnSubjectClickLisener onSubjectClickLisener;

    public void setOnSubjectClickLisener(OnSubjectClickLisener onSubjectClickLisener) {
        this.onSubjectClickLisener = onSubjectClickLisener;
    }

    /**
     * Takes its inflation context from the RecyclerView it will serve.
     */
    public SubjectAdapter(RecyclerView recyclerView) {
        this.mContext = recyclerView.getContext();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_subject, parent, false);
        SubjectViewHolder holder = new SubjectViewHolder(view);
        return holder;
    }

    /**
     * Only stores the data and does not notify the RecyclerView, so the caller must trigger any
     * refresh.
     */
    public void setSubjectData(SubjectData subjectData) {
        this.subjectData = subjectData;
    }

    public SubjectData getSubjectData() {
        return subjectData;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        holder.title.setText(subjectData.getData().get(position).getTitle());
        holder.subtitle.setText(subjectData.getData().get(position).getDescription());
        holder.bgframe.setBackgroundResource(allinsbg[position%allinsbg.length]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; the listener must be set before any row
                // is tapped.
                onSubjectClickLisener.onSubjectClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null SubjectData, a null list or an empty list all give zero rows, so the adapter can
        // be attached before any data arrives.
        if(subjectData==null||subjectData.getData()==null||subjectData.getData().size()==0){
            return 0;
        }else {
            return subjectData.getData().size();
        }
    }


    /**
     * Holds one row's title, subtitle and background frame, looked up once when the row is
     * created.
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView subtitle;
        FrameLayout bgframe;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.griditemtitle);
            subtitle = (TextView)itemView.findViewById(R.id.griditemsubtitle1);
            bgframe = (FrameLayout)itemView.findViewById(R.id.bgframe);
        }
    }

    public interface OnSubjectClickLisener{
        void onSubjectClick(int position);
    }
}
