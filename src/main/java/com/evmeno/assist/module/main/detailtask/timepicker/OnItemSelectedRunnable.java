/*
 * Reports the wheel's selected position and item to its onItemSelectedListener, only when the
 * position is non-negative and differs from the last one reported, so repeated runs on the same
 * item fire once.
 */
package com.evmeno.assist.module.main.detailtask.timepicker;

/**
 * Description: 监听ItemSelected的任务
 */
 final class OnItemSelectedRunnable implements Runnable {
     final WheelView wheelView;
    public int oldIndex = -1;

    OnItemSelectedRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        if (wheelView.getSelectedPosition() >= 0 && wheelView.getSelectedPosition() != oldIndex) {
            oldIndex = wheelView.getSelectedPosition();
            wheelView.onItemSelectedListener.onItemSelected(wheelView.getSelectedPosition(), wheelView.getSelectedItem());
        }
    }
}
