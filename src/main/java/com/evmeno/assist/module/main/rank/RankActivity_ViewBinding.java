/*
 * Binds RankActivity's view fields to views found by id and clears them again. Each field is set
 * through a required lookup that also casts to the declared type, naming the field for the error
 * if the view is absent. unbind drops the activity reference and nulls every field, so the
 * activity stops holding those views.
 */
package com.evmeno.assist.module.main.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;
import com.evmeno.assist.ui.widget.LineChartLayout;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  @UiThread
  public RankActivity_ViewBinding(RankActivity target) {
    // With no source view given, the window's decor view is used, so lookups search the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankActivity_ViewBinding(RankActivity target, View source) {
    this.target = target;

    // Fields are assigned one by one in a fixed order; a missing or mistyped view stops binding at
    // that field, leaving later fields unset.
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", ImageView.class);
    target.joinplanbtn = Utils.findRequiredViewAsType(source, R.id.joinplanbtn, "field 'joinplanbtn'", TextView.class);
    target.rate1_1 = Utils.findRequiredViewAsType(source, R.id.rate1_1, "field 'rate1_1'", TextView.class);
    target.rate2_1 = Utils.findRequiredViewAsType(source, R.id.rate2_1, "field 'rate2_1'", TextView.class);
    target.rate1_2 = Utils.findRequiredViewAsType(source, R.id.rate1_2, "field 'rate1_2'", TextView.class);
    target.rate2_2 = Utils.findRequiredViewAsType(source, R.id.rate2_2, "field 'rate2_2'", TextView.class);
    target.rate1_3 = Utils.findRequiredViewAsType(source, R.id.rate1_3, "field 'rate1_3'", TextView.class);
    target.rate2_3 = Utils.findRequiredViewAsType(source, R.id.rate2_3, "field 'rate2_3'", TextView.class);
    target.rate1_4 = Utils.findRequiredViewAsType(source, R.id.rate1_4, "field 'rate1_4'", TextView.class);
    target.rate2_4 = Utils.findRequiredViewAsType(source, R.id.rate2_4, "field 'rate2_4'", TextView.class);
    target.rate1_5 = Utils.findRequiredViewAsType(source, R.id.rate1_5, "field 'rate1_5'", TextView.class);
    target.rate2_5 = Utils.findRequiredViewAsType(source, R.id.rate2_5, "field 'rate2_5'", TextView.class);
    target.rankdate = Utils.findRequiredViewAsType(source, R.id.rankdate, "field 'rankdate'", TextView.class);
    target.ranklist = Utils.findRequiredViewAsType(source, R.id.ranklist, "field 'ranklist'", RecyclerView.class);
    target.myrank = Utils.findRequiredViewAsType(source, R.id.myrank, "field 'myrank'", TextView.class);
    target.linechartlayout = Utils.findRequiredViewAsType(source, R.id.linechartlayout, "field 'linechartlayout'", LineChartLayout.class);
    target.joinplanlayout = Utils.findRequiredViewAsType(source, R.id.joinplanlayout, "field 'joinplanlayout'", LinearLayout.class);
    target.rewardrate = Utils.findRequiredViewAsType(source, R.id.rewardrate, "field 'rewardrate'", LinearLayout.class);
    target.saleslayout = Utils.findRequiredViewAsType(source, R.id.saleslayout, "field 'saleslayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer points at the activity
    // once unbind starts.
    this.target = null;

    // Every bound field is set to null, matching the constructor's list field for field.
    target.go_back = null;
    target.joinplanbtn = null;
    target.rate1_1 = null;
    target.rate2_1 = null;
    target.rate1_2 = null;
    target.rate2_2 = null;
    target.rate1_3 = null;
    target.rate2_3 = null;
    target.rate1_4 = null;
    target.rate2_4 = null;
    target.rate1_5 = null;
    target.rate2_5 = null;
    target.rankdate = null;
    target.ranklist = null;
    target.myrank = null;
    target.linechartlayout = null;
    target.joinplanlayout = null;
    target.rewardrate = null;
    target.saleslayout = null;
  }
}
