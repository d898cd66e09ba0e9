/*
 * Chained setup for a size animation, called in order setView, setChangedAnima, start. The factory
 * takes the view when setChangedAnima runs, and start needs the animator built there.
 */
package com.evmeno.assist.tool;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.view.View;

public class XYAnima {
    private Context context;
    private View view;
    private ObjectAnimator animator;
    private int time;
    public XYAnima(Context context){
        this.context=context;
    }
    public XYAnima setView(View view) {
        this.view = view;
        return this;
    }
    public XYAnima setChangedAnima(float xFrom,float yFrom,float xTo,float yTo,int time){
        this.time=time;
        ViewAnimFactory ViewAnimFactory = new ViewAnimFactory();
        ViewAnimFactory.setView(view);
        //设定宽高变化的路径
        Path path = new Path();
        path.moveTo(xFrom, yFrom);
        path.lineTo(xTo,yTo);
        // Given two property names and a Path, ObjectAnimator feeds each point's x to "width" and
        // its y to "height". Width runs from xFrom to xTo and height from yFrom to yTo.
        animator = ObjectAnimator.ofInt(ViewAnimFactory, "width", "height", path);
        return this;
    }
    public void start(){
        animator.setDuration(time);
        animator.start();
    }
    /**
     * 把dp值转化为像素值
     *
     * @param dp
     * @return
     */
    private int dp2Px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds the result: 10 dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dp * scale + 0.5f);
    }
}
