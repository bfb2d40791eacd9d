/*
 * Binds SplashActivity's splash image and skip label by id and routes their clicks to onImgClick
 * and onJumpOver through ButterKnife's debouncing listener, which ignores clicks arriving in quick
 * succession. unbind clears the fields and detaches both listeners, and may run only once.
 */
package com.solnorio.remotecamera.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept so unbind can detach the click listeners after the target's fields are cleared.
   */
  private View bgView;
  private View jumpOverView;

  public SplashActivity_ViewBinding(SplashActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method because this one view serves both; a missing
    // id fails here.
    view = Utils.findRequiredView(source, R.id.img_splash_bg, "field 'img_splash_bg' and method 'onImgClick'");
    target.img_splash_bg = Utils.castView(view, R.id.img_splash_bg, "field 'img_splash_bg'", ImageView.class);
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jumpover, "field 'tv_jumpover' and method 'onJumpOver'");
    target.tv_jumpover = Utils.castView(view, R.id.tv_jumpover, "field 'tv_jumpover'", TextView.class);
    jumpOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJumpOver();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_splash_bg = null;
    target.tv_jumpover = null;

    // Detaching the listeners drops their references to the target activity.
    bgView.setOnClickListener(null);
    bgView = null;
    jumpOverView.setOnClickListener(null);
    jumpOverView = null;
  }
}
