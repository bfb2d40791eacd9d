/*
 * Connects RTSPView's annotated fields and its onViewClicked handler to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each required id under source and
 * casts it to the field's type. For the five clickable views it keeps the view and installs a
 * click listener that calls target.onViewClicked. unbind clears the fields and listeners, and it
 * may be called only once.
 */
package com.solnorio.remotecamera.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ambarella.streamview.AmbaStreamView;
import com.hybridf2.remotecamera.R;

public class RTSPView_ViewBinding implements Unbinder {
  private RTSPView target;

  /**
   * Clickable views are kept so that unbind can remove their listeners afterwards.
   */
  private View view7f08012d;
  private View view7f0800fe;
  private View view7f080119;
  private View view7f080054;
  private View view7f0800bb;

  /**
   * Uses the target itself as the search root, which works because RTSPView.init inflates the
   * layout into itself.
   */
  public RTSPView_ViewBinding(RTSPView target) {
    this(target, target);
  }

  public RTSPView_ViewBinding(final RTSPView target, View source) {
    this.target = target;

    View view;
    // The description string is used in the failure message if the id is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.remote_stream_view, "field 'mRemoteStreamView' and method 'onViewClicked'");
    target.mRemoteStreamView = Utils.castView(view, R.id.remote_stream_view, "field 'mRemoteStreamView'", AmbaStreamView.class);
    view7f08012d = view;
    // DebouncingOnClickListener filters repeated clicks that arrive back to back before handing
    // the click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_device_view, "field 'mNoDeviceView' and method 'onViewClicked'");
    target.mNoDeviceView = Utils.castView(view, R.id.no_device_view, "field 'mNoDeviceView'", FrameLayout.class);
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onViewClicked'");
    target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", TextView.class);
    view7f080119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Recording view, clock and no-card icon have no click handler, so they are only looked up and
    // cast.
    target.mRecordingView = Utils.findRequiredViewAsType(source, R.id.recording_view, "field 'mRecordingView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audio_state_btn, "field 'mAudioStateBtn' and method 'onViewClicked'");
    target.mAudioStateBtn = Utils.castView(view, R.id.audio_state_btn, "field 'mAudioStateBtn'", ImageView.class);
    view7f080054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_screen, "field 'mFullScreen' and method 'onViewClicked'");
    target.mFullScreen = Utils.castView(view, R.id.full_screen, "field 'mFullScreen'", ImageView.class);
    view7f0800bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDeviceTimeTv = Utils.findRequiredViewAsType(source, R.id.device_time_tv, "field 'mDeviceTimeTv'", TextView.class);
    target.mNoSdcardIv = Utils.findRequiredViewAsType(source, R.id.no_sdcard_iv, "field 'mNoSdcardIv'", ImageView.class);
  }

  /**
   * target is cleared before anything else, so a second call throws IllegalStateException instead
   * of touching null views.
   */
  @Override
  public void unbind() {
    RTSPView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemoteStreamView = null;
    target.mNoDeviceView = null;
    target.mPlayBtn = null;
    target.mRecordingView = null;
    target.mAudioStateBtn = null;
    target.mFullScreen = null;
    target.mDeviceTimeTv = null;
    target.mNoSdcardIv = null;

    // Removing the listeners drops the anonymous classes that hold target.
    view7f08012d.setOnClickListener(null);
    view7f08012d = null;
    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
    view7f080119.setOnClickListener(null);
    view7f080119 = null;
    view7f080054.setOnClickListener(null);
    view7f080054 = null;
    view7f0800bb.setOnClickListener(null);
    view7f0800bb = null;
  }
}
