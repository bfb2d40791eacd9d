/*
 * Binds SwWiFiPage's views by id and routes clicks on the switch-WiFi and next buttons to its
 * onViewClicked. The constructor fills the page's view fields from the source view and keeps the
 * two clickable views. unbind later clears those fields and listeners, so it must follow
 * construction and may run only once.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hybridf2.remotecamera.R;

public class SwWiFiPage_ViewBinding implements Unbinder{

    private SwWiFiPage target;

    private View swWifiBtnView;
    private View nextBtnView;

    public SwWiFiPage_ViewBinding(SwWiFiPage target) {
        // A page is itself the view tree, so it serves both as the binding target and as the place
        // where views are looked up.
        this(target, target);
    }

    public SwWiFiPage_ViewBinding(final SwWiFiPage target, View source) {
        this.target = target;

        target.mCurSsidTv = Utils.findRequiredViewAsType(source, R.id.cur_ssid_tv, "field 'mCurSsidTv'", TextView.class);
        target.mSwWifiHintTv = Utils.findRequiredViewAsType(source, R.id.wifi_hint, "field 'mSwWifiHintTv'", TextView.class);
        View view;
        // Each required lookup fails at once if the layout lacks the id, and castView also checks
        // that the view is a Button.
        view = Utils.findRequiredView(source, R.id.sw_wifi_btn, "field 'mSwWifiBtn' and method 'onViewClicked'");
        target.mSwWifiBtn = Utils.castView(view, R.id.sw_wifi_btn, "field 'mSwWifiBtn'", Button.class);
        swWifiBtnView = view;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so one tap cannot trigger onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onViewClicked'");
        target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SwWiFiPage target = this.target;
        // A second unbind throws, because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurSsidTv = null;
        target.mSwWifiHintTv = null;
        target.mSwWifiBtn = null;
        target.mNextBtn = null;

        swWifiBtnView.setOnClickListener(null);
        swWifiBtnView = null;
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
    }
}
