/*
 * Binds UploadEndPage's version text, icon and message views from the page itself, and sends
 * clicks on the bottom button to onViewClicked, which takes no view argument. The button is kept
 * only so that unbind can remove its listener; unbind clears everything and may run only once.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class UploadEndPage_ViewBinding implements Unbinder{

    private UploadEndPage target;

    private View bottomBtnView;

    public UploadEndPage_ViewBinding(UploadEndPage target) {
        this(target, target);
    }

    public UploadEndPage_ViewBinding(final UploadEndPage target, View source) {
        this.target = target;

        target.firmwareBuildTv = Utils.findRequiredViewAsType(source, R.id.firmware_build_tv, "field 'firmwareBuildTv'", TextView.class);
        target.uploadEndIcon = Utils.findRequiredViewAsType(source, R.id.upload_end_icon, "field 'uploadEndIcon'", ImageView.class);
        target.uploadEndTv = Utils.findRequiredViewAsType(source, R.id.upload_end_tv, "field 'uploadEndTv'", TextView.class);
        View view;
        // The bottom button is looked up only for its click; no field receives it.
        view = Utils.findRequiredView(source, R.id.bottom_btn, "method 'onViewClicked'");
        bottomBtnView = view;
        // Debouncing drops a repeated click before the first is handled, so one tap cannot call
        // finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UploadEndPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firmwareBuildTv = null;
        target.uploadEndIcon = null;
        target.uploadEndTv = null;

        bottomBtnView.setOnClickListener(null);
        bottomBtnView = null;
    }
}
