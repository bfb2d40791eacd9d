/*
 * Connects UserFragment to its inflated layout through ButterKnife. The constructor finds the
 * toolbar and six menu items by id, casts them to ToolBar and MyItemView, and stores them in the
 * fragment's fields. Each item gets a debouncing listener that forwards the click to
 * onViewClicked, so the fragment tells them apart by view id. The clickable views are also kept
 * here so unbind can detach their listeners. unbind runs once only and leaves the fragment's
 * fields null, which is why showCacheSize checks mClearCacheItem for null.
 */
package com.solnorio.remotecamera.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.MyItemView;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  /**
   * Six references held only for unbind; the toolbar takes no clicks, so it has no such field.
   */
  private View myPhotoItemView;
  private View myVideoItemView;
  private View deviceUpgradeItemView;
  private View clearCacheItemView;
  private View userHelpItemView;
  private View aboutItemView;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast; it throws if the id is missing or
    // the view is not a ToolBar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolBar.class);
    // The description names both the field and the method because this one view serves both; it
    // appears only in the exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.my_photo_item, "field 'mMyPhotoItem' and method 'onViewClicked'");
    target.mMyPhotoItem = Utils.castView(view, R.id.my_photo_item, "field 'mMyPhotoItem'", MyItemView.class);
    myPhotoItemView = view;
    // Each listener captures the constructor's target, so it keeps calling the same fragment until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_video_item, "field 'mMyVideoItem' and method 'onViewClicked'");
    target.mMyVideoItem = Utils.castView(view, R.id.my_video_item, "field 'mMyVideoItem'", MyItemView.class);
    myVideoItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_upgrade_item, "field 'mDeviceUpgradeItem' and method 'onViewClicked'");
    target.mDeviceUpgradeItem = Utils.castView(view, R.id.device_upgrade_item, "field 'mDeviceUpgradeItem'", MyItemView.class);
    deviceUpgradeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The clear-cache item is both a field, which shows the formatted size, and a click source,
    // which leads to the confirmation dialog or the no_cache toast.
    view = Utils.findRequiredView(source, R.id.clear_cache_item, "field 'mClearCacheItem' and method 'onViewClicked'");
    target.mClearCacheItem = Utils.castView(view, R.id.clear_cache_item, "field 'mClearCacheItem'", MyItemView.class);
    clearCacheItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_help_item, "field 'mUserHelpItem' and method 'onViewClicked'");
    target.mUserHelpItem = Utils.castView(view, R.id.user_help_item, "field 'mUserHelpItem'", MyItemView.class);
    userHelpItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_item, "field 'mAboutItem' and method 'onViewClicked'");
    target.mAboutItem = Utils.castView(view, R.id.about_item, "field 'mAboutItem'", MyItemView.class);
    aboutItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // target was cleared by the first unbind, so a second call throws; each binding allows one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMyPhotoItem = null;
    target.mMyVideoItem = null;
    target.mDeviceUpgradeItem = null;
    target.mClearCacheItem = null;
    target.mUserHelpItem = null;
    target.mAboutItem = null;

    // Listeners are removed through the views saved here, because the fragment's fields were
    // already set to null above.
    myPhotoItemView.setOnClickListener(null);
    myPhotoItemView = null;
    myVideoItemView.setOnClickListener(null);
    myVideoItemView = null;
    deviceUpgradeItemView.setOnClickListener(null);
    deviceUpgradeItemView = null;
    clearCacheItemView.setOnClickListener(null);
    clearCacheItemView = null;
    userHelpItemView.setOnClickListener(null);
    userHelpItemView = null;
    aboutItemView.setOnClickListener(null);
    aboutItemView = null;
  }
}
