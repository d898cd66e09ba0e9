/*
 * Connects MineActivity's view fields to the views with matching ids, and clears them again. The
 * one-argument constructor searches the activity's decor view, so the layout must already be set;
 * the two-argument form accepts any root view. unbind nulls every field and may run only once per
 * binding.
 */
package com.evmeno.assist.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type. Layout ids and field types must change together.
    target.goback = Utils.findRequiredViewAsType(source, R.id.mine_back, "field 'goback'", ImageView.class);
    target.userimg = Utils.findRequiredViewAsType(source, R.id.userimg, "field 'userimg'", ImageView.class);
    target.useridtxt = Utils.findRequiredViewAsType(source, R.id.useridtxt, "field 'useridtxt'", TextView.class);
    target.userlvtxt = Utils.findRequiredViewAsType(source, R.id.userlvtxt, "field 'userlvtxt'", TextView.class);
    target.level_img = Utils.findRequiredViewAsType(source, R.id.level_img, "field 'level_img'", ImageView.class);
    target.grid1 = Utils.findRequiredViewAsType(source, R.id.mine_grid_layout1, "field 'grid1'", LinearLayout.class);
    target.grid2 = Utils.findRequiredViewAsType(source, R.id.mine_grid_layout2, "field 'grid2'", LinearLayout.class);
    target.grid3 = Utils.findRequiredViewAsType(source, R.id.mine_grid_layout3, "field 'grid3'", LinearLayout.class);
    target.grid4 = Utils.findRequiredViewAsType(source, R.id.mine_grid_layout4, "field 'grid4'", LinearLayout.class);
    target.grid5 = Utils.findRequiredViewAsType(source, R.id.mine_grid_layout5, "field 'grid5'", LinearLayout.class);
    target.grid6 = Utils.findRequiredViewAsType(source, R.id.mine_grid_layout6, "field 'grid6'", LinearLayout.class);
    target.quitlogin = Utils.findRequiredViewAsType(source, R.id.quit_account, "field 'quitlogin'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.withdrawtxt = Utils.findRequiredViewAsType(source, R.id.mine_grid_txt5, "field 'withdrawtxt'", TextView.class);
    target.uservip = Utils.findRequiredViewAsType(source, R.id.uservip, "field 'uservip'", ImageView.class);
    target.rewarduser = Utils.findRequiredViewAsType(source, R.id.rewarduser, "field 'rewarduser'", ImageView.class);
    target.exp = Utils.findRequiredViewAsType(source, R.id.exp, "field 'exp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    // A second unbind call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before its fields are nulled, so the binding no longer
    // holds it.
    this.target = null;

    target.goback = null;
    target.userimg = null;
    target.useridtxt = null;
    target.userlvtxt = null;
    target.level_img = null;
    target.grid1 = null;
    target.grid2 = null;
    target.grid3 = null;
    target.grid4 = null;
    target.grid5 = null;
    target.grid6 = null;
    target.quitlogin = null;
    target.scrollView = null;
    target.withdrawtxt = null;
    target.uservip = null;
    target.rewarduser = null;
    target.exp = null;
  }
}
