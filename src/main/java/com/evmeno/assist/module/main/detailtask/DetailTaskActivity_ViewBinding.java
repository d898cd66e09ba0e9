/*
 * Binds the detail activity's view fields to views looked up by id, ButterKnife style, and clears
 * them again. Each lookup throws an exception naming the field if the id is absent or the view has
 * another type, so the layout must contain all nine ids. unbind nulls every field and may run only
 * once.
 */
package com.evmeno.assist.module.main.detailtask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class DetailTaskActivity_ViewBinding implements Unbinder {
  private DetailTaskActivity target;

  @UiThread
  public DetailTaskActivity_ViewBinding(DetailTaskActivity target) {
    // Searches the whole window, so it must run after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailTaskActivity_ViewBinding(DetailTaskActivity target, View source) {
    this.target = target;

    // Field names and ids do not match one-to-one: tvTitle takes R.id.tv_name while rlTitle, a
    // TextView, takes R.id.tv_title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", AppCompatTextView.class);
    target.appimg = Utils.findRequiredViewAsType(source, R.id.appimg, "field 'appimg'", ImageView.class);
    target.apptitle = Utils.findRequiredViewAsType(source, R.id.apptitle, "field 'apptitle'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'rlTitle'", TextView.class);
    target.sharetxt = Utils.findRequiredViewAsType(source, R.id.taskdetail_share, "field 'sharetxt'", TextView.class);
    target.favoritetxt = Utils.findRequiredViewAsType(source, R.id.taskdetail_favorite, "field 'favoritetxt'", TextView.class);
    target.moreinfotxt = Utils.findRequiredViewAsType(source, R.id.taskdetail_moreinfo, "field 'moreinfotxt'", TextView.class);
    target.appdownload = Utils.findRequiredViewAsType(source, R.id.appdownload, "field 'appdownload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTaskActivity target = this.target;
    // A second unbind throws, and target is cleared before the fields so this binding no longer
    // refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.appimg = null;
    target.apptitle = null;
    target.rlBack = null;
    target.rlTitle = null;
    target.sharetxt = null;
    target.favoritetxt = null;
    target.moreinfotxt = null;
    target.appdownload = null;
  }
}
