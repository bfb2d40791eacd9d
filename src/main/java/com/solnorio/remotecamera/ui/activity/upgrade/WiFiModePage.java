/*
 * An upgrade-flow page that inflates the Wi-Fi mode layout and titles the shared toolbar. Its
 * bottom button leads to the Wi-Fi switching page.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;

public class WiFiModePage extends BasePage {
    public WiFiModePage(Activity activity, int updateType) {
        super(activity, updateType);
    }


    @Override
    protected void initView(Context c) {
        View rootView = View.inflate(c, R.layout.page_wifi_mode, this);
        ButterKnife.bind(rootView);
        mActivity.mToolbar.setTitle(getString(R.string.wifi_ap_mode));
    }


    @OnClick(R.id.bottom_btn)
    public void onViewClicked() {
        // The switching page is first put into device-Wi-Fi mode and only then displayed.
        mActivity.getSwWiFiPage().showSwitchDeviceWiFi();
        mActivity.showPageView(PageFactory.PAGE_SW_WIFI);
    }
}
