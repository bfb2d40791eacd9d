/*
 * First page of the upgrade flow: shows a welcome text, hint, icon and start button chosen by
 * update type, and on click decides which page comes next. When NetUtils reports a hotspot
 * connection or no network at all, it puts the WiFi switch page into its switch-back mode and
 * shows it. Otherwise it goes straight to the download page.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.NetUtils;

/**
 * 开始 页界面
 * */
public class StartPage extends BasePage {
  @BindView(R.id.upgrade_icon)
  ImageView upgradeIcon;
  @BindView(R.id.welcome_tv)
  TextView welcomeTv;
  @BindView(R.id.upgrade_hint)
  TextView upgradeHint;
  @BindView(R.id.bottom_btn)
  Button bottomBtn;

  public StartPage(Activity activity, int updateType) {
    super(activity, updateType);
  }

  @Override
  public void hide() {
    super.hide();
  }

  @Override
  protected void initView(Context context) {
    // Inflates into this page and binds its fields. The update type is already set by the BasePage
    // constructor, so the texts can be picked here.
    View rootView = View.inflate(context, R.layout.page_upgrade_start, this);
    ButterKnife.bind(rootView);

    if (mUpdateType == BasePage.UPDATE_FIRMWARE) {
      welcomeTv.setText(getString(R.string.welcome_upgrade));
      upgradeHint.setText(getString(R.string.welcome_upgrade_hint));
      bottomBtn.setText(getString(R.string.start_firmware_upgrade));
      upgradeIcon.setImageResource(R.mipmap.icon_upgrade_firmware);
    } else {
      welcomeTv.setText(getString(R.string.welcome_data_update));
      upgradeHint.setText(getString(R.string.welcome_data_update_hint));
      bottomBtn.setText(getString(R.string.start_data_upgrade));
      upgradeIcon.setImageResource(R.mipmap.icon_upgrade_data);
    }
  }

  @OnClick(R.id.bottom_btn)
  public void onViewClicked() {
    if (NetUtils.isHotspotConnected() || !NetUtils.isNetworkConnected()) {
      // Sets the mode before showing, so the switch page's Next button leads to the download page
      // once the hotspot is gone.
      mActivity.getSwWiFiPage().showSwitchNetWiFi();
      mActivity.showPageView(PageFactory.PAGE_SW_WIFI);
    } else {
      mActivity.showPageView(PageFactory.PAGE_DOWNLOAD);
    }
  }

  @Override
  public void show() {
    super.show();
    if (mUpdateType == UPDATE_FIRMWARE) {
      mActivity.mToolbar.setTitle(getString(R.string.user_ota_update));
    } else {
      mActivity.mToolbar.setTitle(getString(R.string.user_data_update));
    }
  }
}
