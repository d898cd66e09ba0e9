/*
 * Callback for a RangeSeekBar: range value changes, with both values and whether the user made the
 * change, plus the start and stop of touch tracking.
 */
package com.evmeno.assist.module.main.mutitask;

/**
 * 范围监听接口
 */

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
