package com.evmeno.assist.module.main.detailtask;

import android.view.Gravity;
import android.view.View;

import com.evmeno.assist.module.main.customlize.CustomActivity;
import com.evmeno.assist.tool.SnackbarUtils;

/**
 * The detail screen's first tab, "单次(本机)": the timed repeat task form of RepeatTaskFragment,
 * whose content row opens the customising screen on the detail screen's local list (fromtype 0),
 * as the network tab does with its own list.
 */
public class LocalTaskFragment extends RepeatTaskFragment {

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        localTimedesigncontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DetailTaskActivity.getLocalList() != null &&
                        DetailTaskActivity.getLocalList().size() > 0) {
                    CustomActivity.startWithType(getActivity(), 0);
                } else {
                    SnackbarUtils.Long(rootView, "没有内容需要设置").danger().messageCenter().gravityFrameLayout(Gravity.TOP).show();
                }
            }
        });
    }
}
