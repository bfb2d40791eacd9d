/*
 * Connects a FolderFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it into the fragment's field, and gives the six menu items a debouncing click listener
 * that forwards to onViewClicked. Those six views are also kept here so that unbind can detach
 * their listeners. ButterKnife.bind returns an instance as the Unbinder, and unbind clears the
 * fragment fields and listeners and may be called only once.
 */
package com.solnorio.remotecamera.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.MyItemView;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class FolderFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected.
   */
  private FolderFragment target;

  private View fileNormalItemClickView;

  private View fileParkingItemClickView;

  private View eventFileItemClickView;

  private View devicePhotoItemClickView;

  private View phoneVideoItemClickView;

  private View phonePhotoItemClickView;

  public FolderFragment_ViewBinding(final FolderFragment target, View source) {
    this.target = target;

    // The toolbar is bound but gets no listener, so it has no click-view field to clear later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolBar.class);
    View view;
    // findRequiredView throws when the layout has no view with this id, and the string names the
    // field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.file_normal_item, "field 'mFileNormalItem' and method 'onViewClicked'");
    target.mFileNormalItem = Utils.castView(view, R.id.file_normal_item, "field 'mFileNormalItem'", MyItemView.class);
    fileNormalItemClickView = view;
    // The debouncing listener drops a tap that comes before the previous one has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_parking_item, "field 'mFileParkingItem' and method 'onViewClicked'");
    target.mFileParkingItem = Utils.castView(view, R.id.file_parking_item, "field 'mFileParkingItem'", MyItemView.class);
    fileParkingItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.event_file_item, "field 'mEventFileItem' and method 'onViewClicked'");
    target.mEventFileItem = Utils.castView(view, R.id.event_file_item, "field 'mEventFileItem'", MyItemView.class);
    eventFileItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_photo_item, "field 'mDevicePhotoItem' and method 'onViewClicked'");
    target.mDevicePhotoItem = Utils.castView(view, R.id.device_photo_item, "field 'mDevicePhotoItem'", MyItemView.class);
    devicePhotoItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_video_item, "field 'mPhoneVideoItem' and method 'onViewClicked'");
    target.mPhoneVideoItem = Utils.castView(view, R.id.phone_video_item, "field 'mPhoneVideoItem'", MyItemView.class);
    phoneVideoItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_photo_item, "field 'mPhonePhotoItem' and method 'onViewClicked'");
    target.mPhonePhotoItem = Utils.castView(view, R.id.phone_photo_item, "field 'mPhonePhotoItem'", MyItemView.class);
    phonePhotoItemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before nulling the field, so the clearing steps below still reach
    // the fragment.
    FolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFileNormalItem = null;
    target.mFileParkingItem = null;
    target.mEventFileItem = null;
    target.mDevicePhotoItem = null;
    target.mPhoneVideoItem = null;
    target.mPhonePhotoItem = null;

    // Removing each listener releases the anonymous class that holds the fragment, so views that
    // outlive the binding no longer reference it.
    fileNormalItemClickView.setOnClickListener(null);
    fileNormalItemClickView = null;
    fileParkingItemClickView.setOnClickListener(null);
    fileParkingItemClickView = null;
    eventFileItemClickView.setOnClickListener(null);
    eventFileItemClickView = null;
    devicePhotoItemClickView.setOnClickListener(null);
    devicePhotoItemClickView = null;
    phoneVideoItemClickView.setOnClickListener(null);
    phoneVideoItemClickView = null;
    phonePhotoItemClickView.setOnClickListener(null);
    phonePhotoItemClickView = null;
  }
}
