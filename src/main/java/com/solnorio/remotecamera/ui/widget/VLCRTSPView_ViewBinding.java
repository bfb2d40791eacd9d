/*
 * Wires the views of a VLCRTSPView layout into its fields and sends their clicks to its
 * onViewClicked. The two-argument constructor looks up each id under a source view and casts it to
 * the field's type. For the five clickable views it also keeps a reference and installs a
 * debounced listener. unbind reverses both steps, nulling every bound field on the target and
 * detaching the listeners, and may run only once per binding.
 */
package com.solnorio.remotecamera.ui.widget;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class VLCRTSPView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private VLCRTSPView target;

    /**
     * Kept only so unbind can detach the listeners installed on these views.
     */
    private View view7f08012d;
    private View view7f0800fe;
    private View view7f080119;
    private View view7f080054;
    private View view7f0800bb;

    public VLCRTSPView_ViewBinding(VLCRTSPView target) {
        // Uses the target itself as the root for the id lookups, so its own children are searched.
        this(target, target);
    }

    public VLCRTSPView_ViewBinding(final VLCRTSPView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source, and castView throws when the
        // view has another type; the description strings end up in those error messages.
        view = Utils.findRequiredView(source, R.id.remote_stream_view, "field 'mSurfaceView' and method 'onViewClicked'");
        target.mSurfaceView = Utils.castView(view, R.id.remote_stream_view, "field 'mSurfaceView'", SurfaceView.class);
        view7f08012d = view;
        // The debouncing listener ignores taps that arrive while an earlier one is still being
        // handled. All five clickable views pass the clicked view to the same onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_device_view, "field 'mNoDeviceView' and method 'onViewClicked'");
        target.mNoDeviceView = Utils.castView(view, R.id.no_device_view, "field 'mNoDeviceView'", FrameLayout.class);
        view7f0800fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onViewClicked'");
        target.mPlayBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayBtn'", TextView.class);
        view7f080119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Display-only views are looked up and cast in one step and get no listener.
        target.mRecordingView = Utils.findRequiredViewAsType(source, R.id.recording_view, "field 'mRecordingView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.audio_state_btn, "field 'mAudioStateBtn' and method 'onViewClicked'");
        target.mAudioStateBtn = Utils.castView(view, R.id.audio_state_btn, "field 'mAudioStateBtn'", ImageView.class);
        view7f080054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.full_screen, "field 'mFullScreen' and method 'onViewClicked'");
        target.mFullScreen = Utils.castView(view, R.id.full_screen, "field 'mFullScreen'", ImageView.class);
        view7f0800bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mDeviceTimeTv = Utils.findRequiredViewAsType(source, R.id.device_time_tv, "field 'mDeviceTimeTv'", TextView.class);
        target.mNoSdcardIv = Utils.findRequiredViewAsType(source, R.id.no_sdcard_iv, "field 'mNoSdcardIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        VLCRTSPView target = this.target;
        // A second unbind fails at once rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are cleared, so the guard above trips on any later call.
        this.target = null;

        target.mSurfaceView = null;
        target.mNoDeviceView = null;
        target.mPlayBtn = null;
        target.mRecordingView = null;
        target.mAudioStateBtn = null;
        target.mFullScreen = null;
        target.mDeviceTimeTv = null;
        target.mNoSdcardIv = null;

        // Removing the listeners drops the anonymous classes that capture the target, so these
        // views stop referencing it after unbind.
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
