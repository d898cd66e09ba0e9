/*
 * Drives the fling of a WheelView after the finger lifts. Each run moves the wheel's totalScrollY
 * by a step taken from the current velocity, moves the velocity 20 closer to zero, and posts
 * message 1000 to the wheel's handler to redraw. Once the velocity is within 20 of zero it cancels
 * the wheel's scheduled future and posts 2000 so the wheel settles on an item. The task reads and
 * writes the wheel's totalScrollY and reads its isLoop, initPosition, itemHeightOuter and items.
 */
package com.evmeno.assist.module.main.detailtask.timepicker;

import java.util.TimerTask;

/**
 * Description: 惯性滚动的任务
 */
final class InertiaTimerTask extends TimerTask {
    /**
     * Integer.MAX_VALUE marks the first run, before the starting velocity has been taken from
     * velocityY.
     */
    float currentVelocity = Integer.MAX_VALUE;
    final float velocityY;
    final WheelView wheelView;

    InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.wheelView = wheelView;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {

        if (currentVelocity == Integer.MAX_VALUE) {
            // The starting speed is capped at 2000 either way, e.g. velocityY -3500 becomes -2000.
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            // smooth scroll to the nearest item
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is a hundredth of the velocity, truncated: 2000 gives 20 pixels, 45 gives 0.
        int dy = (int) ((currentVelocity * 10F) / 1000F);
        wheelView.totalScrollY -= dy;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeightOuter;
            // Without looping the scroll is clamped between the first and last item. Hitting an
            // edge sets a velocity of 40 pointing back, which the lines below cut to 20, so the
            // next run stops and snaps.
            if (wheelView.totalScrollY <= (int) ((-wheelView.initPosition) * itemHeight)) {
                currentVelocity = 40F;
                wheelView.totalScrollY = (int) ((-wheelView.initPosition) * itemHeight);
            } else if (wheelView.totalScrollY >= (int) ((wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight)) {
                wheelView.totalScrollY = (int) ((wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        // From 2000 it takes 99 runs to reach 20 and stop.
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        // redraw the wheel
        wheelView.handler.sendEmptyMessage(1000);
    }

}
