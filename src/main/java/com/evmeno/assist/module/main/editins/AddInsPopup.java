/*
 * Bottom popup that lists step entries above three shortcut rows, passing taps to the hosting
 * EditInsActivity or to a ClickAppInterface. setData keeps a non-null list and onShow hands it to
 * the InsAdapter, so the list set before a show appears on that show. The adapter's click handlers
 * cast the popup's context to EditInsActivity to call closeAddinsPop, addOnStep and
 * showInsMorePop, so the popup must be opened from that activity. Height is capped at 85% of the
 * window.
 */
package com.evmeno.assist.module.main.editins;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.StepInfoData;
import com.evmeno.assist.ui.xpop.BottomPopupView;
import com.evmeno.assist.ui.xpop.VerticalRecyclerView;
import com.evmeno.assist.ui.xpop.XPopupUtils;

import java.util.List;

public class AddInsPopup extends BottomPopupView {

    VerticalRecyclerView recyclerView;
    private InsAdapter insAdapter;
    private List<StepInfoData.DataBean> stepinfos;
    private LinearLayout slideapp;
    private LinearLayout slidelike;
    private LinearLayout slidecommon;
    private ClickAppInterface clickAppInterface;

    /**
     * Callbacks for the three shortcut rows. The row listeners call it without checking, so it
     * must be set with setClickAppInterface before a row is tapped.
     */
    public interface ClickAppInterface {

        void OnClickAppInfo();

        void OnClickLike();

        void OnClickCommon();
    }

    public void setClickAppInterface(ClickAppInterface clickAppInterface) {
        this.clickAppInterface = clickAppInterface;
    }

    /**
     * A null argument leaves the earlier list in place.
     */
    public void setData(List<StepInfoData.DataBean> stepinfos) {
        if (stepinfos != null) {
            this.stepinfos = stepinfos;
        }
    }

    public AddInsPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.editins_backgroundlayout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = (VerticalRecyclerView) findViewById(R.id.lastoperlist);
        slideapp = (LinearLayout) findViewById(R.id.slideapp);
        slidelike = (LinearLayout) findViewById(R.id.slidelike);
        slidecommon = (LinearLayout) findViewById(R.id.slidecommon);
        insAdapter = new InsAdapter(recyclerView);
        // The popup is closed before the chosen step is added to the activity.
        insAdapter.setOnInsDataClickLisener(new InsAdapter.OnInsDataClickLisener() {
            @Override
            public void OnInsDataClick(StepInfoData.DataBean dataBean) {
                ((EditInsActivity) getContext()).closeAddinsPop();
                ((EditInsActivity) getContext()).addOnStep(dataBean);
            }
        });
        insAdapter.setOnInsMoreClickLisener(new InsAdapter.OnInsMoreClickLisener() {
            @Override
            public void OnInsMoreClick(StepInfoData.DataBean dataBean) {
                ((EditInsActivity) getContext()).showInsMorePop(dataBean);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(insAdapter);

        slideapp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAppInterface.OnClickAppInfo();
            }
        });

        slidelike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAppInterface.OnClickLike();
            }
        });

        slidecommon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAppInterface.OnClickCommon();
            }
        });

    }

    @Override
    protected void onShow() {
        super.onShow();
        // The stored list is pushed again on every show, so each opening reflects the latest
        // setData.
        if (stepinfos != null) {
            insAdapter.setData(stepinfos);
        }
    }

    @Override
    protected void onDismiss() {

    }


    @Override
    protected int getMaxHeight() {
        // For example, a 2000-pixel window gives a 1700-pixel cap.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }
}
