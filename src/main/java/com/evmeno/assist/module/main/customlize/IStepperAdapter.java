/*
 * Supplies a stepper view with its step count, each step's title, an optional summary, a content
 * view, and notices when a step is shown or hidden.
 */
package com.evmeno.assist.module.main.customlize;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface IStepperAdapter {

    @NonNull
    CharSequence getTitle(int position);

    @Nullable
    CharSequence getSummary(int position);

    int size();

    View onCreateCustomView(int index, Context context, VerticalStepperItemView parent);

    void onShow(int position);

    void onHide(int position);

}
