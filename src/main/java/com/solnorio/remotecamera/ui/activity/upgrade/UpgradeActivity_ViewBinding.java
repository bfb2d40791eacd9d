/*
 * Binds UpgradeActivity's two update entries and its toolbar by id, and sends clicks on either
 * entry to the activity's onViewClicked, which tells them apart by view id. Lookups run against
 * the window's decor view, so the layout must already be set when this binding is created. unbind
 * clears the fields and click listeners and may run only once.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ui.widget.MyItemView;
import com.solnorio.remotecamera.ui.widget.ToolBar;

public class UpgradeActivity_ViewBinding implements Unbinder{

    private UpgradeActivity target;

    private View otaUpdateItemClickView;
    private View dataUpdateItemClickView;

    public UpgradeActivity_ViewBinding(UpgradeActivity target) {
        // An activity is not a view, so its window's decor view is searched instead; calling this
        // before setContentView would find no ids and fail.
        this(target, target.getWindow().getDecorView());
    }

    public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ota_update_item_view, "field 'mOtaUpdateItemView' and method 'onViewClicked'");
        // castView fails if the found view is not a MyItemView.
        target.mOtaUpdateItemView = Utils.castView(view, R.id.ota_update_item_view, "field 'mOtaUpdateItemView'", MyItemView.class);
        otaUpdateItemClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.data_update_item_view, "field 'mDataUpdateItemView' and method 'onViewClicked'");
        target.mDataUpdateItemView = Utils.castView(view, R.id.data_update_item_view, "field 'mDataUpdateItemView'", MyItemView.class);
        dataUpdateItemClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The toolbar gets no listener here; UpgradeActivity sets its left-button handler itself.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolBar.class);
    }

    @Override
    public void unbind() {
        UpgradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOtaUpdateItemView = null;
        target.mDataUpdateItemView = null;
        target.mToolbar = null;

        // Removing the listeners stops the views from calling back into an activity that no longer
        // holds its bindings.
        otaUpdateItemClickView.setOnClickListener(null);
        otaUpdateItemClickView = null;
        dataUpdateItemClickView.setOnClickListener(null);
        dataUpdateItemClickView = null;
    }
}
