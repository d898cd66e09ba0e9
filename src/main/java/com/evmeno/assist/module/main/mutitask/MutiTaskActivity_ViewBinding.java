/*
 * Connects MutiTaskActivity's view fields to views in its layout, and clears them again on unbind.
 * The constructor looks up each required view by id and assigns it to the matching field. unbind
 * nulls the same fields and may be called only once.
 */
package com.evmeno.assist.module.main.mutitask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;
import com.youth.banner.Banner;

public class MutiTaskActivity_ViewBinding implements Unbinder {
    private MutiTaskActivity target;

    @UiThread
    public MutiTaskActivity_ViewBinding(MutiTaskActivity target) {
        // Searches from the window's decor view, so any view in the activity's whole layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MutiTaskActivity_ViewBinding(MutiTaskActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted string names the field in that error message.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'rlTitle'", TextView.class);

        target.share = Utils.findRequiredViewAsType(source, R.id.taskdetail_share, "field 'share'", LinearLayout.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.taskdetail_moreinfo, "field 'more'", LinearLayout.class);

        target.rvMutitask = Utils.findRequiredViewAsType(source, R.id.rv_mutitasklist, "field 'rvMutitask'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SuperSwipeRefreshLayout.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MutiTaskActivity target = this.target;
        // A second unbind throws. The target is cleared first, so later calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views.
        target.rlBack = null;
        target.rlTitle = null;

        target.share = null;
        target.more = null;

        target.rvMutitask = null;
        target.swipe = null;
        target.progressLayout = null;
        target.banner = null;
    }
}
