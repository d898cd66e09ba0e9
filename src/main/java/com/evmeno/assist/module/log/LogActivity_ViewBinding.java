package com.evmeno.assist.module.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class LogActivity_ViewBinding implements Unbinder {
  private LogActivity target;

  @UiThread
  public LogActivity_ViewBinding(LogActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mCollapsingTopBarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_topbar_layout, "field 'mCollapsingTopBarLayout'", QMUICollapsingTopBarLayout.class);
    target.expandlist = Utils.findRequiredViewAsType(source, R.id.expandlist, "field 'expandlist'", ExpandableListView.class);
    target.contentlayout = Utils.findRequiredViewAsType(source, R.id.contentlayout, "field 'contentlayout'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mCollapsingTopBarLayout = null;
    target.expandlist = null;
    target.contentlayout = null;
  }
}
