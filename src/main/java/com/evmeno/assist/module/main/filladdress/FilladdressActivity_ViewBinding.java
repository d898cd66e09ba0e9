/*
 * Looks up the activity's five views by id and assigns them to its fields, then clears those
 * fields again on unbind; findRequiredViewAsType fails at bind time if a view is missing or has
 * another type.
 */
package com.evmeno.assist.module.main.filladdress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class FilladdressActivity_ViewBinding implements Unbinder {
  private FilladdressActivity target;

  @UiThread
  public FilladdressActivity_ViewBinding(FilladdressActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilladdressActivity_ViewBinding(FilladdressActivity target, View source) {
    this.target = target;

    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", ImageView.class);
    target.filluser = Utils.findRequiredViewAsType(source, R.id.filluser, "field 'filluser'", EditText.class);
    target.fillphone = Utils.findRequiredViewAsType(source, R.id.fillphone, "field 'fillphone'", EditText.class);
    target.filladdress = Utils.findRequiredViewAsType(source, R.id.filladdress, "field 'filladdress'", EditText.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilladdressActivity target = this.target;
    // A second unbind is rejected because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.go_back = null;
    target.filluser = null;
    target.fillphone = null;
    target.filladdress = null;
    target.submit = null;
  }
}
