/*
 * Binds the lottery detail screen's views to fields of LotteryDetailActivity and later clears
 * them, following ButterKnife's Unbinder contract. The one-argument constructor searches the
 * activity window's decor view. The two-argument one searches any given root and assigns the
 * twenty fields one by one. unbind may run at most once after construction: it drops the stored
 * activity and nulls every bound field, so the activity stops holding views after teardown.
 */
package com.evmeno.assist.module.main.lotterydetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evmeno.assist.R;
import com.evmeno.assist.module.main.preparework.FixedIndicatorView;
import com.youth.banner.Banner;

public class LotteryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings have already been cleared.
   */
  private LotteryDetailActivity target;

  @UiThread
  public LotteryDetailActivity_ViewBinding(LotteryDetailActivity target) {
    // The decor view is the top of the window's hierarchy, so every view in the activity's content
    // can be found from it. The content layout must already be set, because each lookup below is
    // required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryDetailActivity_ViewBinding(LotteryDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required. If the id is absent under source, or the view found is not of the
    // given class, ButterKnife's Utils throws an IllegalStateException that quotes the field
    // description, so the failing field can be identified.
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.item_title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'item_title'", TextView.class);
    target.item_price = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'item_price'", TextView.class);
    target.item_order = Utils.findRequiredViewAsType(source, R.id.item_order, "field 'item_order'", TextView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.allneed = Utils.findRequiredViewAsType(source, R.id.allneed, "field 'allneed'", TextView.class);
    target.allleft = Utils.findRequiredViewAsType(source, R.id.allleft, "field 'allleft'", TextView.class);
    // The layout view with this id must be the app's own FixedIndicatorView class, or the type
    // check in the lookup fails.
    target.sliding_tabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", FixedIndicatorView.class);
    target.detail_viewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detail_viewpager'", ViewPager.class);
    target.view_flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'view_flipper'", ViewFlipper.class);
    target.minfo = Utils.findRequiredViewAsType(source, R.id.minfo, "field 'minfo'", TextView.class);
    target.minusamount = Utils.findRequiredViewAsType(source, R.id.minusamount, "field 'minusamount'", ImageView.class);
    target.curamount = Utils.findRequiredViewAsType(source, R.id.curamount, "field 'curamount'", TextView.class);
    target.addamount = Utils.findRequiredViewAsType(source, R.id.addamount, "field 'addamount'", ImageView.class);
    target.joinplan = Utils.findRequiredViewAsType(source, R.id.joinplan, "field 'joinplan'", TextView.class);
    target.luckinfolayout = Utils.findRequiredViewAsType(source, R.id.luckinfolayout, "field 'luckinfolayout'", FrameLayout.class);
    target.luckuserimg = Utils.findRequiredViewAsType(source, R.id.luckuserimg, "field 'luckuserimg'", RoundedImageView.class);
    target.tv_luckuser = Utils.findRequiredViewAsType(source, R.id.tv_luckuser, "field 'tv_luckuser'", TextView.class);
    target.tv_luckynumber = Utils.findRequiredViewAsType(source, R.id.tv_luckynumber, "field 'tv_luckynumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first; a second call then sees null and throws
    // instead of doing nothing.
    LotteryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views the activity would otherwise keep. This list must
    // match the constructor's assignments so that no bound field is left holding a view.
    target.go_back = null;
    target.banner = null;
    target.item_title = null;
    target.item_price = null;
    target.item_order = null;
    target.progress_bar = null;
    target.allneed = null;
    target.allleft = null;
    target.sliding_tabs = null;
    target.detail_viewpager = null;
    target.view_flipper = null;
    target.minfo = null;
    target.minusamount = null;
    target.curamount = null;
    target.addamount = null;
    target.joinplan = null;
    target.luckinfolayout = null;
    target.luckuserimg = null;
    target.tv_luckuser = null;
    target.tv_luckynumber = null;
  }
}
