/*
 * Lists StepInfoData entries as rows with a title, an app icon and a more button. App id 1 uses a
 * bundled drawable, and any other id has its image URL looked up in the app's current BaseInfoData
 * and loaded with Glide. Taps on a row and on its more button go to two separate listeners, each
 * receiving that row's DataBean.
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
import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.network.GlideApp;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.StepInfoData;

import java.util.ArrayList;
import java.util.List;

public class InsAdapter extends RecyclerView.Adapter<InsAdapter.InsRecyHolder> {

    /**
     * The adapter's own list: setData copies entries into it rather than keeping the caller's
     * list.
     */
    private List<StepInfoData.DataBean> stepinfos = new ArrayList<>();
    private Context mContext;

    private OnInsMoreClickLisener onInsMoreClickLisener;
    private OnInsDataClickLisener onInsDataClickLisener;

    public void setOnInsDataClickLisener(OnInsDataClickLisener onInsDataClickLisener) {
        this.onInsDataClickLisener = onInsDataClickLisener;
    }

    public void setOnInsMoreClickLisener(OnInsMoreClickLisener onInsMoreClickLisener) {
        this.onInsMoreClickLisener = onInsMoreClickLisener;
    }

    public InsAdapter(RecyclerView recyclerView) {
        this.mContext = recyclerView.getContext();
    }

    /**
     * A null argument leaves the current rows in place and skips the notify, while an empty list
     * clears every row.
     */
    public void setData(List<StepInfoData.DataBean> stepinfos) {
        if (stepinfos != null) {
            this.stepinfos.clear();
            this.stepinfos.addAll(stepinfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Searches the app list of App's current base info in order and returns the first matching
     * imgurl. It returns an empty string when no base info or app list is loaded or no entry has
     * that id. For example, with apps 3 and 7 loaded, appid 7 yields app 7's URL and appid 9
     * yields an empty string.
     */
    public String getimgfromappid(int appid) {
        String result = "";
        if (App.getApp().getCurbaseinfo() != null &&
                App.getApp().getCurbaseinfo().getData().getAppdata() != null) {
            for (BaseInfoData.DataBean.AppdataBean bean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                if (appid == bean.getId()) {
                    result = bean.getImgurl();
                    break;
                }
            }
        }
        return result;
    }

    @NonNull
    @Override
    public InsRecyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_insdata, parent, false);
        return new InsRecyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final InsRecyHolder holder, final int position) {
        holder.title.setText(stepinfos.get(position).getTitle());
        int appid = stepinfos.get(position).getAppid();
        // clear cancels any Glide load still pending from this holder's earlier binding, so that
        // load cannot later replace the bundled drawable in a recycled row.
        if (appid == 1) {
            GlideApp.with(mContext).clear(holder.appimg);
            holder.appimg.setImageResource(R.drawable.lancher);
        } else {
            GlideApp.with(mContext)
                    .load(getimgfromappid(appid))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.appimg);
        }

        // Both listeners are called without a null check, so setOnInsDataClickLisener and
        // setOnInsMoreClickLisener need to be set before rows can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsDataClickLisener.OnInsDataClick(stepinfos.get(position));
            }
        });

        holder.insmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsMoreClickLisener.OnInsMoreClick(stepinfos.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stepinfos.size();
    }

    class InsRecyHolder extends RecyclerView.ViewHolder {
        ImageView appimg;
        TextView title;
        ImageView insmore;

        private InsRecyHolder(View item) {
            super(item);
            appimg = (ImageView) item.findViewById(R.id.insapp);
            title = (TextView) item.findViewById(R.id.institle);
            insmore = (ImageView) item.findViewById(R.id.insmore);
        }
    }


    public interface OnInsMoreClickLisener {
        void OnInsMoreClick(StepInfoData.DataBean data);
    }

    public interface OnInsDataClickLisener {
        void OnInsDataClick(StepInfoData.DataBean data);
    }


}
