/*
 * Binds the fragment's four annotated view fields by id from the inflated root view and clears
 * them again on unbind. Each lookup is required, so a missing or wrongly typed view fails at bind
 * time with the field name in its message.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;
import com.evmeno.assist.view.ProgressLayout;
import com.evmeno.assist.view.SuperSwipeRefreshLayout;

public class LocalWorkFragment_ViewBinding implements Unbinder {
  private LocalWorkFragment target;

  @UiThread
  public LocalWorkFragment_ViewBinding(LocalWorkFragment target, View source) {
    this.target = target;

    target.rvMarket = Utils.findRequiredViewAsType(source, R.id.rv_recommandlist, "field 'rvMarket'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SuperSwipeRefreshLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", ProgressLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalWorkFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of the torn-down layout.
    target.rvMarket = null;
    target.swipe = null;
    target.progressLayout = null;
    target.llFilter = null;
  }
}
