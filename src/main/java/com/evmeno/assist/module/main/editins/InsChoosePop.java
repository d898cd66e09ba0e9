/*
 * Bottom popup that lists candidate steps for the EditInsActivity host and hands a picked step
 * back to it. The host passes the list and a display type through setData before showing. onShow
 * then fills the adapter, chooses between the list and an empty tip, and sets the title. A tap on
 * a row closes the popup through the host and passes the step to addOnStep, while a row's more
 * control asks the host for a detail popup. The singleclose flag records which control ended the
 * popup, and onDismiss uses it to decide what the host is told.
 */
package com.evmeno.assist.module.main.editins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeno.assist.App;
import com.evmeno.assist.R;
import com.evmeno.assist.network.entity.BaseInfoData;
import com.evmeno.assist.network.entity.StepInfoData;
import com.evmeno.assist.ui.xpop.BottomPopupView;
import com.evmeno.assist.ui.xpop.VerticalRecyclerView;
import com.evmeno.assist.ui.xpop.XPopupUtils;

import java.util.List;

@SuppressLint("ViewConstructor")
public class InsChoosePop extends BottomPopupView {

    VerticalRecyclerView recyclerView;
    private InsAdapter insAdapter;
    /**
     * Held until onShow. A null list leaves the adapter with whatever data it held before.
     */
    private List<StepInfoData.DataBean> stepinfos;
    private ImageView closedialog;

    private TextView nodatatip;
    /**
     * Is 1 only between a close-button tap and the following onDismiss. Every other dismissal sees
     * 0.
     */
    private int singleclose = 0;
    /**
     * 0 takes the title from the app of the first step, and 1 to 3 use fixed titles. Any other
     * value leaves the title text as it was.
     */
    private int showtype;

    private TextView choosetitle;

    public InsChoosePop(@NonNull Context context) {
        super(context);
    }

    public void setData(List<StepInfoData.DataBean> steps, int showtype) {
        stepinfos = steps;
        this.showtype = showtype;
    }

    /**
     * Searches the app's base info for a matching id. It returns an empty string when the base
     * info or its app list is null, or when no entry matches.
     */
    public String getNamefromappid(int appid) {
        String name = "";
        if (App.getApp().getCurbaseinfo() == null) {
            return name;
        } else {
            if (App.getApp().getCurbaseinfo().getData().getAppdata() == null) {
                return name;
            }
            for (BaseInfoData.DataBean.AppdataBean appdataBean : App.getApp().getCurbaseinfo().getData().getAppdata()) {
                if (appid == appdataBean.getId()) {
                    name = appdataBean.getName();
                    break;
                }
            }
        }

        return name;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.inschooselayout;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.allinslist);
        closedialog = findViewById(R.id.closedialog);
        nodatatip = findViewById(R.id.nodatatip);
        choosetitle = findViewById(R.id.choosetitle);
        nodatatip.setVisibility(View.INVISIBLE);
        insAdapter = new InsAdapter(recyclerView);

        insAdapter.setOnInsDataClickLisener(new InsAdapter.OnInsDataClickLisener() {
            @Override
            public void OnInsDataClick(StepInfoData.DataBean insdata) {
                // Cleared so that a dismissal following this pick is handled as a pick rather than
                // a close-button exit. The casts assume the popup was built with an
                // EditInsActivity context; any other context throws ClassCastException.
                singleclose = 0;
                ((EditInsActivity) getContext()).closeInschoosePop();
                ((EditInsActivity) getContext()).addOnStep(insdata);
            }
        });

        insAdapter.setOnInsMoreClickLisener(new InsAdapter.OnInsMoreClickLisener() {
            @Override
            public void OnInsMoreClick(StepInfoData.DataBean insdata) {
                ((EditInsActivity) getContext()).showInsMorePop(insdata);
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(insAdapter);

        closedialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                singleclose = 1;
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // A null list and an empty list both show the tip in place of the list.
        if (stepinfos == null || stepinfos.size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            nodatatip.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodatatip.setVisibility(View.INVISIBLE);
        }

        if (stepinfos != null) {
            insAdapter.setData(stepinfos);
            if (showtype == 0) {
                if (stepinfos.size() > 0) {
                    int appid = stepinfos.get(0).getAppid();
                    choosetitle.setText(getNamefromappid(appid));
                }
            }
        }

        if (showtype != 0) {
            if (showtype == 1) {
                choosetitle.setText("收藏");
            } else if (showtype == 2) {
                choosetitle.setText("设备");
            } else if (showtype == 3) {
                choosetitle.setText("通用");
            }
        }
    }

    @Override
    protected void onDismiss() {
        // On the close-button path the host marks the chooser as 0 and the flag is reset for the
        // next showing. Any other dismissal marks it 1 and asks the host to close all popups.
        if (singleclose == 0) {
            ((EditInsActivity) this.getContext()).setOpeninschoose(1);
            ((EditInsActivity) this.getContext()).closeallpops();
        } else {
            ((EditInsActivity) this.getContext()).setOpeninschoose(0);
            singleclose = 0;
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85 percent of the window, so a 2000px window gives a limit of 1700px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

}
