package com.evmeno.assist.module.main.lotterydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

public class AllJoinFragment_ViewBinding implements Unbinder {
  private AllJoinFragment target;

  @UiThread
  public AllJoinFragment_ViewBinding(AllJoinFragment target, View source) {
    this.target = target;

    target.rvlist = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvlist'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SuperSwipeRefreshLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllJoinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvlist = null;
    target.swipe = null;
    target.progressLayout = null;
  }
}
