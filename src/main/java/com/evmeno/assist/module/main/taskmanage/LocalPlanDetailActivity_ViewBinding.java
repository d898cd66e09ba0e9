/*
 * Assigns the activity's annotated view fields from the views with matching ids, and clears them
 * again on unbind. findRequiredViewAsType fails if an id is missing or the view has another type,
 * and names the field in its message. unbind nulls the stored target and each field, so a second
 * call throws IllegalStateException.
 */
package com.evmeno.assist.module.main.taskmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class LocalPlanDetailActivity_ViewBinding implements Unbinder {
  private LocalPlanDetailActivity target;

  @UiThread
  public LocalPlanDetailActivity_ViewBinding(LocalPlanDetailActivity target) {
    // Searches the whole window's decor view, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPlanDetailActivity_ViewBinding(LocalPlanDetailActivity target, View source) {
    this.target = target;

    // The fields are assigned directly from this class, so they must not be private in the
    // activity.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'rlTitle'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_starttime = Utils.findRequiredViewAsType(source, R.id.starttime, "field 'tv_starttime'", TextView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.endtime, "field 'tv_endtime'", TextView.class);
    target.tv_exectimes = Utils.findRequiredViewAsType(source, R.id.exectimes, "field 'tv_exectimes'", TextView.class);
    target.tv_remaintimes = Utils.findRequiredViewAsType(source, R.id.remaintimes, "field 'tv_remaintimes'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.state, "field 'tv_state'", TextView.class);
    target.tv_nextexectime = Utils.findRequiredViewAsType(source, R.id.nextexectime, "field 'tv_nextexectime'", TextView.class);
    target.tv_stopplan = Utils.findRequiredViewAsType(source, R.id.stopplan, "field 'tv_stopplan'", TextView.class);
    target.tv_delplan = Utils.findRequiredViewAsType(source, R.id.delplan, "field 'tv_delplan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlanDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets a repeated unbind be detected by the null check above.
    this.target = null;

    target.rlBack = null;
    target.rlTitle = null;
    target.tv_name = null;
    target.tv_starttime = null;
    target.tv_endtime = null;
    target.tv_exectimes = null;
    target.tv_remaintimes = null;
    target.tv_state = null;
    target.tv_nextexectime = null;
    target.tv_stopplan = null;
    target.tv_delplan = null;
  }
}
