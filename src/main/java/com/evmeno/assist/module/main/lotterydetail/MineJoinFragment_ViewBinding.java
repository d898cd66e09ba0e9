/*
 * Binds the fragment's rv_list RecyclerView into its rvlist field from a given root view, and
 * clears it on unbind. The lookup throws if the id is missing or the view is not a RecyclerView.
 * unbind may run only once; a second call throws because target is already null.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class MineJoinFragment_ViewBinding implements Unbinder {
  private MineJoinFragment target;

  @UiThread
  public MineJoinFragment_ViewBinding(MineJoinFragment target, View source) {
    this.target = target;

    target.rvlist = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvlist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineJoinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvlist = null;
  }
}
