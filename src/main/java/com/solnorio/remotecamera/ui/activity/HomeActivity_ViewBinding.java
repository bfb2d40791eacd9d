/*
 * Fills HomeActivity's four @BindView fields by looking up each id in a view tree and checking its
 * type, and clears them again in unbind; ButterKnife.bind, called from
 * BaseActivity.setContentView, is what reaches this class.
 */
package com.solnorio.remotecamera.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.CenterRadioButton;
import com.solnorio.remotecamera.ui.widget.MyViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Without an explicit source the whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, with the quoted field name in the
    // message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mDeviceRBtn = Utils.findRequiredViewAsType(source, R.id.device_r_btn, "field 'mDeviceRBtn'", CenterRadioButton.class);
    target.mUserRBtn = Utils.findRequiredViewAsType(source, R.id.user_r_btn, "field 'mUserRBtn'", CenterRadioButton.class);
    target.mNavigationGroup = Utils.findRequiredViewAsType(source, R.id.navigation_group, "field 'mNavigationGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mDeviceRBtn = null;
    target.mUserRBtn = null;
    target.mNavigationGroup = null;
  }
}
