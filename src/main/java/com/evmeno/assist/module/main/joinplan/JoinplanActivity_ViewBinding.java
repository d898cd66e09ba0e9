/*
 * Connects JoinplanActivity's annotated view fields to views in its layout and releases them
 * again. The one-argument constructor looks views up from the window's decor view, while the
 * two-argument form takes any root view. unbind nulls every bound field and can be called only
 * once.
 */
package com.evmeno.assist.module.main.joinplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class JoinplanActivity_ViewBinding implements Unbinder {
  private JoinplanActivity target;

  @UiThread
  public JoinplanActivity_ViewBinding(JoinplanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinplanActivity_ViewBinding(JoinplanActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of the wrong type, throws an exception
    // naming the field, and no later field is bound.
    target.goback = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goback'", ImageView.class);
    target.userclient = Utils.findRequiredViewAsType(source, R.id.userclient, "field 'userclient'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.invitetips = Utils.findRequiredViewAsType(source, R.id.invitetips, "field 'invitetips'", TextView.class);
    target.qrcodes = Utils.findRequiredViewAsType(source, R.id.qrcodes, "field 'qrcodes'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.memberdays = Utils.findRequiredViewAsType(source, R.id.memberdays, "field 'memberdays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinplanActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goback = null;
    target.userclient = null;
    target.tips = null;
    target.invitetips = null;
    target.qrcodes = null;
    target.submit = null;
    target.memberdays = null;
  }
}
