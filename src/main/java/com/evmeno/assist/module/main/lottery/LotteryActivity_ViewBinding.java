/*
 * Looks up nine views in the given root view by resource ID, checks that each has the expected
 * class, and stores each one into the matching field of the LotteryActivity. unbind later sets
 * those same fields back to null, so the activity no longer holds the views. The one-argument
 * constructor searches the activity's window decor view, so it must run after the activity's
 * content view is in place. unbind may be called only once, because a second call finds the target
 * already cleared and throws.
 */
package com.evmeno.assist.module.main.lottery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evmeno.assist.R;
import com.youth.banner.Banner;

public class LotteryActivity_ViewBinding implements Unbinder {
  private LotteryActivity target;

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in quotes, if the ID is missing from source or the view
    // is of another class, so layout IDs and field types must stay in step.
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", ImageView.class);
    target.howtoplay = Utils.findRequiredViewAsType(source, R.id.howtoplay, "field 'howtoplay'", TextView.class);
    target.rv_lotterylist = Utils.findRequiredViewAsType(source, R.id.rv_lotterylist, "field 'rv_lotterylist'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.view_flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'view_flipper'", ViewFlipper.class);
    target.roundimg = Utils.findRequiredViewAsType(source, R.id.roundimg, "field 'roundimg'", RoundedImageView.class);
    target.remaintimes = Utils.findRequiredViewAsType(source, R.id.remaintimes, "field 'remaintimes'", TextView.class);
    target.addressinfo = Utils.findRequiredViewAsType(source, R.id.addressinfo, "field 'addressinfo'", LinearLayout.class);
    target.howtojoin = Utils.findRequiredViewAsType(source, R.id.howtojoin, "field 'howtojoin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above
    // instead of repeating the work.
    this.target = null;

    target.go_back = null;
    target.howtoplay = null;
    target.rv_lotterylist = null;
    target.banner = null;
    target.view_flipper = null;
    target.roundimg = null;
    target.remaintimes = null;
    target.addressinfo = null;
    target.howtojoin = null;
  }
}
