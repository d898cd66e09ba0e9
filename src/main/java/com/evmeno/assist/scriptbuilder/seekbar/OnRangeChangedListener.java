package com.evmeno.assist.scriptbuilder.seekbar;

/**
 * 数值监听器
 */
public interface OnRangeChangedListener {

    /**
     * 一旦startValue和endValue改变回调此方法
     * @param view
     * @param leftVal
     * @param rightVal
     * @param isFromUser
     */
    void onRangeChanged(RangeSeekBar view, float leftVal, float rightVal,
                        boolean isFromUser);

    /**
     * 开始滑动回调
     * @param view
     * @param isLeft
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * 停止滑动回调
     * @param view
     * @param isLeft
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
