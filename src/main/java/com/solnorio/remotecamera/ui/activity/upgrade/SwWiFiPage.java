/*
 * Asks the user to switch networks: to the hotspot before an upload (DEV_WIFI), or away from it
 * before a download (NET_WIFI). While shown, it re-reads the current SSID every 2000 ms on the
 * main looper, updating the label and whether Next is enabled; hide and detaching from the window
 * stop that loop. Callers set the mode with showSwitchDeviceWiFi or showSwitchNetWiFi. Next then
 * goes to the upload or download page once the network matches.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

/**
 * 切换WiFi Page
 **/
public class SwWiFiPage extends BasePage {
  private static final String TAG = "SwWiFiPage";

  /**
   * Has no field initializer, so the handler created lazily during initView, which runs inside the
   * super constructor, is not overwritten afterwards.
   */
  Handler mMainHandler;

  public static final int NET_WIFI = 0;
  public static final int DEV_WIFI = 1;

  /**
   * This initializer runs only after BasePage's constructor returns, so code reached from initView
   * still sees 0, NET_WIFI.
   */
  private int mType = DEV_WIFI;

  public Handler getMainHandler() {
    if (mMainHandler == null) {
      mMainHandler = new Handler(Looper.getMainLooper());
    }
    return mMainHandler;
  }

  @BindView(R.id.wifi_hint)
  TextView mSwWifiHintTv;
  @BindView(R.id.sw_wifi_btn)
  Button mSwWifiBtn;
  @BindView(R.id.next_btn)
  Button mNextBtn;
  @BindView(R.id.cur_ssid_tv)
  TextView mCurSsidTv;

  public SwWiFiPage(Activity context, int updateType) {
    super(context, updateType);
  }

  public int getSWWIFIType() {
    return mType;
  }

  @Override
  public void hide() {
    // Removes every pending post of the refresh task, ending its self-reposting loop.
    try {
      // 移除刷新任务
      getMainHandler().removeCallbacks(mRefreshTask);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.hide();
  }

  @Override
  protected void initView(Context context) {
    View rootView = View.inflate(context, R.layout.page_sw_wifi, this);
    ButterKnife.bind(rootView);

    String ssid = NetUtils.getCurrentSsid();
    updateWifiName(ssid);
    mCurSsidTv.setVisibility(VISIBLE);
    mActivity.mToolbar.setTitle(getString(R.string.connect_device_wifi));

    // This is called from the super constructor, while the mRefreshTask initializer has not run
    // yet; the value posted here is null.
    getMainHandler().postDelayed(mRefreshTask, 2000);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    try {
      // 移除刷新任务
      getMainHandler().removeCallbacks(mRefreshTask);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDetachedFromWindow();
  }

  @OnClick({R.id.sw_wifi_btn, R.id.next_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.sw_wifi_btn:
        AppUtils.openWifiSettings(mActivity);
        break;
      case R.id.next_btn:
        // DEV_WIFI needs a hotspot connection before the upload page. NET_WIFI needs it gone
        // before the download page, and otherwise ignores the click.
        if (mType == DEV_WIFI) { // 切换到设备的WIFI，才可以进入上传
          if (NetUtils.isHotspotConnected()) {
            mActivity.showPageView(PageFactory.PAGE_UPLOAD);
          } else {
            ToastUtils.showShortToastByResId(R.string.please_connect_device);
          }
        } else {
          if (!NetUtils.isHotspotConnected()) {
            mActivity.showPageView(PageFactory.PAGE_DOWNLOAD);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void show() {
    super.show();
    String ssid = NetUtils.getCurrentSsid();
    updateWifiName(ssid);
    // Starts the refresh loop. Without it, the label and Next button only change when show or
    // updateWifiName run.
    getMainHandler().postDelayed(mRefreshTask, 2000);
  }

  /**
   * 切换设备WIFI
   */
  public void showSwitchDeviceWiFi() {
    LogUtils.debug(TAG, "showSwitchDeviceWiFi");
    mType = DEV_WIFI;
    mActivity.mToolbar.setTitle(getString(R.string.connect_device_wifi));
    // Only the mode and texts change here. Next keeps its enabled state until the next
    // updateWifiName run.
    mSwWifiHintTv.setText(R.string.wifi_sw_hint);
  }

  /**
   * 切换回上网WIFI
   */
  public void showSwitchNetWiFi() {
    LogUtils.debug(TAG, "showSwitchNetWiFi");
    mType = NET_WIFI;
    mActivity.mToolbar.setTitle(getString(R.string.wifi_sw));
    mSwWifiHintTv.setText(R.string.wifi_sw_hint_net);
  }

  /**
   * Next button rules: with no SSID (or "<unknown ssid>"), it is enabled when any network is up,
   * or in DEV_WIFI when the hotspot is connected. With a known SSID, it is enabled in NET_WIFI
   * only off the hotspot, and in DEV_WIFI only on it. For example, NET_WIFI with SSID "HomeNet"
   * and no hotspot gives the cur_wifi text plus "HomeNet", with Next enabled.
   */
  public void updateWifiName(String ssid) {
    StringBuilder builder = new StringBuilder(getString(R.string.cur_wifi));
    LogUtils.debug(TAG, "updateWifiName::ssId = " + ssid + "," + "mType = " + mType);
    if (TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
      LogUtils.debug(TAG, "updateWifiName------------isConnectDeviceWiFi-----" + NetUtils.isHotspotConnected());
      if (NetUtils.isNetworkConnected()) {
        builder.append("GPRS");
        mNextBtn.setEnabled(true);
      } else {
        builder.append(getString(R.string.no_connect_wifi));
        mNextBtn.setEnabled(false);
      }
      if (mType == DEV_WIFI && NetUtils.isHotspotConnected()) {
        mNextBtn.setEnabled(true);
      }
    } else {
      LogUtils.debug(TAG, "updateWifiName----22222--------isConnectDeviceWiFi-----" + NetUtils.isHotspotConnected());
      builder.append(ssid);
      if (mType == NET_WIFI) {
        LogUtils.debug(TAG, "updateWifiName----33333333333--------isConnectDeviceWiFi-----" + NetUtils.isHotspotConnected());
        if (NetUtils.isHotspotConnected()) {
          LogUtils.debug(TAG, "updateWifiName----44444444444444444--------isConnectDeviceWiFi-----" + NetUtils.isHotspotConnected());
          mNextBtn.setEnabled(false);
        } else {
          LogUtils.debug(TAG, "updateWifiName----55555555555555555--------isConnectDeviceWiFi-----" + NetUtils.isHotspotConnected());
          mNextBtn.setEnabled(true);
        }
      } else {
        if (NetUtils.isHotspotConnected()) {
          mNextBtn.setEnabled(true);
        } else {
          mNextBtn.setEnabled(false);
        }
      }
    }
    mCurSsidTv.setText(builder.toString());
  }

  private Runnable mRefreshTask = new Runnable() {
    @Override
    public void run() {
      // Exceptions from the lookup are caught so the repost below still happens and the loop keeps
      // running.
      try {
        String ssid = NetUtils.getCurrentSsid();
        updateWifiName(ssid);
      } catch (Exception e) {
        e.printStackTrace();
      }
      getMainHandler().postDelayed(mRefreshTask, 2000);
    }
  };
}
