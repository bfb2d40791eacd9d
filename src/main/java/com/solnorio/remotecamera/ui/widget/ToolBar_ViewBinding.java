/*
 * Connects a ToolBar to the views under a source view. Each of four clickable views is looked up,
 * cast into the matching field on the target, kept in a private field and given a debounced click
 * listener that forwards to target.onViewClicked. The check box is only looked up and cast. unbind
 * undoes this once: it clears the target's fields, removes the listeners and drops the references,
 * and a second call throws.
 */
package com.solnorio.remotecamera.ui.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class ToolBar_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, so it also guards against unbinding twice.
     */
    private ToolBar target;

    /**
     * Kept so unbind can still remove the listeners after the target's fields are cleared.
     */
    private View backView;
    private View titleView;
    private View rightTvView;
    private View rightBtnView;

    /**
     * Uses the toolbar itself as the root that is searched for the child ids.
     */
    public ToolBar_ViewBinding(ToolBar target) {
        this(target, target);
    }

    public ToolBar_ViewBinding(final ToolBar target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, so a failed lookup of an absent
        // id can report what needed it.
        view = Utils.findRequiredView(source, R.id.toolbar_back_iv, "field 'mToolbarBackIv' and method 'onViewClicked'");
        target.mToolbarBackIv = Utils.castView(view, R.id.toolbar_back_iv, "field 'mToolbarBackIv'", ImageView.class);
        backView = view;
        // All four listeners call the same onViewClicked, so the target must tell the views apart
        // by the clicked view.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.toolbar_my_title, "field 'mToolbarMyTitle' and method 'onViewClicked'");
        target.mToolbarMyTitle = Utils.castView(view, R.id.toolbar_my_title, "field 'mToolbarMyTitle'", TextView.class);
        titleView = view;
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'mToolbarRightTv' and method 'onViewClicked'");
        target.mToolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'mToolbarRightTv'", TextView.class);
        rightTvView = view;
        rightTvView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.toolbar_right_btn, "field 'mToolbarRightBtn' and method 'onViewClicked'");
        target.mToolbarRightBtn = Utils.castView(view, R.id.toolbar_right_btn, "field 'mToolbarRightBtn'", ImageView.class);
        rightBtnView = view;
        rightBtnView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The check box gets no listener, so no reference to it is kept for unbind.
        target.mToolbarCheckBox = Utils.findRequiredViewAsType(source, R.id.toolbar_check_box, "field 'mToolbarCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ToolBar target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so a repeated call reaches the exception above.
        this.target = null;

        target.mToolbarBackIv = null;
        target.mToolbarMyTitle = null;
        target.mToolbarRightTv = null;
        target.mToolbarRightBtn = null;
        target.mToolbarCheckBox = null;

        backView.setOnClickListener(null);
        backView = null;

        titleView.setOnClickListener(null);
        titleView = null;

        rightTvView.setOnClickListener(null);
        rightTvView = null;

        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
    }
}
