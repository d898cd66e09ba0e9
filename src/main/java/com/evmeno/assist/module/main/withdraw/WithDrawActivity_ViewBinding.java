/*
 * Connects WithDrawActivity's view fields to the views in its layout and clears them on unbind.
 * The two-argument constructor looks up each id under the given view, checks the view's type and
 * assigns it to the matching field. The one-argument form uses the window's decor view as that
 * root, so it needs the activity's content view already set. unbind clears the stored target first
 * and then nulls every field, so a second call throws.
 */
package com.evmeno.assist.module.main.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * Searching from the decor view reaches every view in the activity's content.
   */
  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing or its view has a
    // different type. Any layout change must therefore keep all thirteen ids with these types.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", ImageView.class);
    target.nowxlayout = Utils.findRequiredViewAsType(source, R.id.nowx_layout, "field 'nowxlayout'", LinearLayout.class);
    target.gobindingwx = Utils.findRequiredViewAsType(source, R.id.gobindingwx, "field 'gobindingwx'", TextView.class);
    target.withdraw_inputname = Utils.findRequiredViewAsType(source, R.id.withdraw_inputname, "field 'withdraw_inputname'", EditText.class);
    target.amount1 = Utils.findRequiredViewAsType(source, R.id.amount1, "field 'amount1'", TextView.class);
    target.amount2 = Utils.findRequiredViewAsType(source, R.id.amount2, "field 'amount2'", TextView.class);
    target.amount3 = Utils.findRequiredViewAsType(source, R.id.amount3, "field 'amount3'", TextView.class);
    target.amount4 = Utils.findRequiredViewAsType(source, R.id.amount4, "field 'amount4'", TextView.class);
    target.amount5 = Utils.findRequiredViewAsType(source, R.id.amount5, "field 'amount5'", TextView.class);
    target.amount6 = Utils.findRequiredViewAsType(source, R.id.amount6, "field 'amount6'", TextView.class);
    target.withdrawsubmit = Utils.findRequiredViewAsType(source, R.id.withdrawsubmit, "field 'withdrawsubmit'", TextView.class);
    target.withdrawcurmoney = Utils.findRequiredViewAsType(source, R.id.withdrawcurmoney, "field 'withdrawcurmoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind reaches this check and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.go_back = null;
    target.nowxlayout = null;
    target.gobindingwx = null;
    target.withdraw_inputname = null;
    target.amount1 = null;
    target.amount2 = null;
    target.amount3 = null;
    target.amount4 = null;
    target.amount5 = null;
    target.amount6 = null;
    target.withdrawsubmit = null;
    target.withdrawcurmoney = null;
  }
}
