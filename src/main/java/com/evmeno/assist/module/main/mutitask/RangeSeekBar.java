package com.evmeno.assist.module.main.mutitask;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The range bar of the multi-task screen: the app's RangeSeekBar, reporting to this package's
 * OnRangeChangedListener with itself as the view.
 */
public class RangeSeekBar extends com.evmeno.assist.scriptbuilder.seekbar.RangeSeekBar {

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(final OnRangeChangedListener listener) {
        final RangeSeekBar self = this;
        super.setOnRangeChangedListener(new com.evmeno.assist.scriptbuilder.seekbar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(com.evmeno.assist.scriptbuilder.seekbar.RangeSeekBar view, float leftVal, float rightVal, boolean isFromUser) {
                listener.onRangeChanged(self, leftVal, rightVal, isFromUser);
            }

            @Override
            public void onStartTrackingTouch(com.evmeno.assist.scriptbuilder.seekbar.RangeSeekBar view, boolean isLeft) {
                listener.onStartTrackingTouch(self, isLeft);
            }

            @Override
            public void onStopTrackingTouch(com.evmeno.assist.scriptbuilder.seekbar.RangeSeekBar view, boolean isLeft) {
                listener.onStopTrackingTouch(self, isLeft);
            }
        });
    }
}
