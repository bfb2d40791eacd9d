/*
 * Binds UpgradeChildActivity's page container and toolbar from the window's decor view. No click
 * handlers are attached, so unbind only clears the two fields and throws if called a second time.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class UpgradeChildActivity_ViewBinding implements Unbinder{

    private UpgradeChildActivity target;

    public UpgradeChildActivity_ViewBinding(UpgradeChildActivity target) {
        // The layout must already be set, since the decor view is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public UpgradeChildActivity_ViewBinding(UpgradeChildActivity target, View source) {
        this.target = target;

        // Each field fails at once if its id is missing or its view has another type.
        target.mFirmwarePageView = Utils.findRequiredViewAsType(source, R.id.firmware_page_view, "field 'mFirmwarePageView'", FrameLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolBar.class);
    }

    @Override
    public void unbind() {
        UpgradeChildActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirmwarePageView = null;
        target.mToolbar = null;


    }
}
