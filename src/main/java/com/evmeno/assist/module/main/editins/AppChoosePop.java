/*
 * Bottom popup showing apps in a four-column grid; tapping an app hands its id to the
 * OnAppDetailInsClick callback. The list given to setData is loaded into the adapter on each show.
 * On dismissal it tells the hosting EditInsActivity how it closed: through the close icon, which
 * sets singleclose to 1 before dismissing, or any other way, which sets openappchoose to 1 and
 * closes all popups.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.AppInfoData;
import com.evmeno.assist.ui.xpop.BottomPopupView;
import com.evmeno.assist.ui.xpop.VerticalRecyclerView;
import com.evmeno.assist.ui.xpop.XPopupUtils;

import java.util.List;

public class AppChoosePop extends BottomPopupView {

    VerticalRecyclerView recyclerView;
    private AppInfoAdapter appInfoAdapter;
    private List<AppInfoData.DataBean> mdatas;
    private ImageView closedialog;
    private OnAppDetailInsClick onAppDetailInsClick;
    public void setOnAppDetailInsClick(OnAppDetailInsClick onAppDetailInsClick) {
        this.onAppDetailInsClick = onAppDetailInsClick;
    }

    public AppChoosePop(@NonNull Context context) {
        super(context);
    }

    public void setData(List<AppInfoData.DataBean> mdatas) {
        this.mdatas = mdatas;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.appchooselayout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = (VerticalRecyclerView) findViewById(R.id.allapplist);
        closedialog=(ImageView) findViewById(R.id.closedialog);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        appInfoAdapter = new AppInfoAdapter(recyclerView);
        // onAppDetailInsClick is called without a check, so it must be set before an app is
        // tapped.
        appInfoAdapter.setOnAppItemClickLisener(new AppInfoAdapter.OnAppItemClickLisener() {
            @Override
            public void OnAppItemClick(int appid) {
                onAppDetailInsClick.OnAppDetailInsClick(appid);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(appInfoAdapter);

        closedialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this dismissal as coming from the close icon; onDismiss reads the flag and
                // resets it.
                singleclose=1;
                dismiss();
            }
        });
    }

    /**
     * 0 means the coming dismissal was not started by the close icon.
     */
    private int singleclose=0;
    @Override
    protected void onShow() {
        super.onShow();
        if (mdatas != null) {
            appInfoAdapter.setData(mdatas);
        }
    }

    @Override
    protected void onDismiss() {
        // Any other dismissal records openappchoose 1 and closes every popup. The close icon
        // records 0 and resets the flag, so the next dismissal is judged afresh.
        if(singleclose==0){
            ((EditInsActivity)getContext()).setOpenappchoose(1);
            ((EditInsActivity)getContext()).closeallpops();
        }else{
            ((EditInsActivity)getContext()).setOpenappchoose(0);
            singleclose=0;
        }
    }


    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }

    public interface OnAppDetailInsClick{
        void OnAppDetailInsClick(int appid);
    }
}
