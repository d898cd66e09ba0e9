/*
 * Exposes a stepper view's colors, done icon, adapter, animation duration and current step to the
 * classes in this package.
 */
package com.evmeno.assist.module.main.customlize;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

interface IStepperView {
    boolean isAlwaysShowSummary();
    @ColorInt
    int getActivatedColor();

    @ColorInt
    int getLineColor();

    @ColorInt
    int getNormalColor();

    @ColorInt
    int getErrorColor();

    Drawable getDoneIcon();

    IStepperAdapter getStepperAdapter();

    int getAnimationDuration();

    int getCurrentStep();
}
