/*
 * Shows the connected camera's firmware version, firmware date, data version and current Wi-Fi
 * SSID, and offers four actions: online upgrade, changing the camera's Wi-Fi credentials, and
 * installing a locally stored data or firmware package. onCreate binds the views and runs
 * initViewData, which also creates the ChangeWifiPresenterImpl; that presenter is started on every
 * onResume and destroyed in onDestroy. A Wi-Fi change goes from a hint dialog to an edit dialog to
 * the presenter, which answers through onChangeWifiSuccess or onChangeWifiFail, both closing the
 * loading dialog. The local update buttons check that the package file exists before offering the
 * upgrade screen.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.WifiChangePresenter;
import com.solnorio.remotecamera.contract.WifiChangeView;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.model.entity.DeviceEntity;
import com.solnorio.remotecamera.presenter.ChangeWifiPresenterImpl;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.activity.upgrade.BasePage;
import com.solnorio.remotecamera.ui.activity.upgrade.PageFactory;
import com.solnorio.remotecamera.ui.activity.upgrade.UpgradeActivity;
import com.solnorio.remotecamera.ui.activity.upgrade.UpgradeChildActivity;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.EditDialog;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.dialog.LoadingDialog;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

public class DeviceInfoActivity extends BaseActivity implements WifiChangeView {

  private static final String TAG = "DeviceInfoActivity";

  // Views
  @BindView(R.id.tool_bar) ToolBar mToolBar;

  @BindView(R.id.firmware_build_tv) TextView mFirmwareBuildTv;
  @BindView(R.id.firmware_date_tv) TextView mFirmwareDateTv;
  @BindView(R.id.data_build_tv) TextView mDataBuildTv;
  @BindView(R.id.wifi_ap_tv) TextView mWifiApTv;

  /**
   * Built in initViewData rather than through setPresenter, and used by onResume and onDestroy, so
   * it must exist before the first resume; onCreate guarantees that.
   */
  WifiChangePresenter mInfoPresenter;

  @SuppressLint("SetTextI18n")
  private void initViewData() {
    mInfoPresenter = new ChangeWifiPresenterImpl(this);

    mToolBar.setOnClickLeftBtnListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Each field keeps this text when the repository has no setting, e.g. the firmware row then
    // reads the firmware_version string followed by "device error".
    String deviceVersion = "device error";
    String deviceDate = "device error";
    String deviceDataVersion = "device error";
    DeviceEntity.Setting setting = DeviceRepository.getInstance().getSetting();
    if (setting != null) {
      deviceVersion = setting.getVersion();
      deviceDate = setting.getDate();
      deviceDataVersion = setting.getData();
    } else {
      // Reads the setting a second time; the brand toast appears when this read is null, its brand
      // is empty, or the brand equals "ss_public".
      DeviceEntity.Setting setting1 = DeviceRepository.getInstance().getSetting();
      if (setting1 == null || TextUtils.isEmpty(setting1.getBrand()) ||
          setting1.getBrand().equals("ss_public")) {
        ToastUtils.showShortToastByResId(R.string.no_device_brand);
      }
    }

    mFirmwareBuildTv
        .setText(getString(R.string.firmware_version) + deviceVersion);

    mFirmwareDateTv
        .setText(getString(R.string.firmware_update_date) + deviceDate);
    mDataBuildTv.setText(getString(R.string.data_version) + deviceDataVersion);
    // The SSID comes from NetUtils rather than from the device setting, so this row is filled even
    // when the setting is missing.
    mWifiApTv.setText(getString(R.string.dvr_wifi) + NetUtils.getCurrentSsid());
  }

  /**
   * Two steps: the hint dialog's right button opens an EditDialog, and only that dialog's confirm
   * callback sends the new SSID and password to the presenter.
   */
  private void showChangeWifiDialog() {
    DialogHelper.showTitleDialog(this, getString(R.string.change_wifi_info),
        getString(R.string.change_wifi_info_hint), new HintDialog.OnDialogBtnClickListener() {
          @Override
          public void onRightClick(HintDialog dialog) {
            EditDialog.createDialog(DeviceInfoActivity.this).setOnClickListener(new EditDialog.OnClickListener() {
              @Override
              public void onClick(String ssid, String password) {
                mInfoPresenter.changeWifi(ssid, password);
                // The loading dialog stays up until the presenter calls onChangeWifiSuccess or
                // onChangeWifiFail, both of which hide it.
                LoadingDialog.showDialog(DeviceInfoActivity.this, R.string.connecting, true);
              }
            }).show();
          }
        });
  }

  /**
   * Reached only after onViewClicked found the data file for AppConfig's data version; confirming
   * opens UpgradeChildActivity with 2 and 5, where the firmware dialog passes 1 and 5.
   */
  private void showDataUpdateDialog() {
    DialogHelper.showTitleDialog(this, getString(R.string.check_local_data_update),
        getString(R.string.data_version) + AppConfig.getDataVersion(), new HintDialog.OnDialogBtnClickListener() {
          @Override
          public void onRightClick(HintDialog dialog) {
            UpgradeChildActivity.startActivity(DeviceInfoActivity.this, BasePage.UPDATE_DATA, PageFactory.PAGE_UPLOAD);
          }
        });
  }

  private void showFirmwareUpdateDialog() {
    DialogHelper
        .showTitleDialog(this, getString(R.string.check_local_firmware_update),
            getString(R.string.firmware_version) + AppConfig.getFirmwareVersion(),
            new HintDialog.OnDialogBtnClickListener() {
              @Override
              public void onRightClick(HintDialog dialog) {
                UpgradeChildActivity.startActivity(DeviceInfoActivity.this, BasePage.UPDATE_FIRMWARE, PageFactory.PAGE_UPLOAD);
              }
            });
  }

  public static void startActivity(Activity activity) {
    Intent starter = new Intent(activity, DeviceInfoActivity.class);
    activity.startActivity(starter);
  }

  /**
   * Reports the view as live until finish() has been called, so a caller can tell the screen is
   * closing.
   */
  @Override
  public boolean isActive() {
    return !isFinishing();
  }

  @Override
  public void onChangeWifiFail(String msg) {
    LoadingDialog.hideDialog();
    // The presenter's failure message is appended to the localized failure prefix.
    ToastUtils.showShortToast(AppUtils.getString(R.string.wifi_info_set_failed) + msg);
  }

  /**
   * Closes the screen on success; the SSID row is set only once in initViewData and would
   * otherwise keep showing the old network.
   */
  @Override
  public void onChangeWifiSuccess() {
    LoadingDialog.hideDialog();
    ToastUtils.showShortToastByResId(R.string.wifi_info_set_success);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_info);
    ButterKnife.bind(this);

    initViewData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mInfoPresenter.stop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mInfoPresenter.start();
  }

  /**
   * Left empty because the presenter is constructed directly in initViewData with this activity as
   * its view.
   */
  @Override
  public void setPresenter(WifiChangePresenter presenter) {
  }

  @OnClick({ R.id.online_update_btn, R.id.change_btn, R.id.data_update_btn,
      R.id.firmware_update_btn })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.online_update_btn:
        UpgradeActivity.startActivity(this);
        break;
      case R.id.change_btn:
        showChangeWifiDialog();
        break;
      case R.id.data_update_btn:
        // The path is derived from AppConfig's data version; the dialog opens only when a file
        // already exists there, otherwise a check_local_none toast is all that happens.
        String dataSavePath = FileUtils
            .getDataFilePath(AppConfig.getDataVersion());
        LogUtils.d(TAG, "getDataSavePath = " + dataSavePath);
        if (FileUtils.fileExists(dataSavePath)) {
          showDataUpdateDialog();
        } else {
          ToastUtils.showShortToastByResId(R.string.check_local_none);
        }
        break;
      case R.id.firmware_update_btn:
        // Same check as the data case, using the firmware version and firmware path.
        String romSavePath = FileUtils
            .getFirmwarePath(AppConfig.getFirmwareVersion());
        LogUtils.d(TAG, "getRomSavePath = " + romSavePath);
        if (FileUtils.fileExists(romSavePath)) {
          showFirmwareUpdateDialog();
        } else {
          ToastUtils.showShortToastByResId(R.string.check_local_none);
        }
        break;
    }
  }
}
