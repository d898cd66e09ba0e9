package com.evmeno.assist.module.main.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeno.assist.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.appserv = Utils.findRequiredViewAsType(source, R.id.appserv, "field 'appserv'", FrameLayout.class);
    target.gotoqq = Utils.findRequiredViewAsType(source, R.id.gotoqq, "field 'gotoqq'", FrameLayout.class);
    target.goback = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'goback'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appserv = null;
    target.gotoqq = null;
    target.goback = null;
  }
}
