/*
 * Shows scanned Wi-Fi access points, lets the user pick one and enter a password, and asks a
 * presenter to join that network. onCreate builds a WifiPresenter with this activity as its view,
 * and onResume calls start on it. The presenter pushes scan results in through updateWiFiList and
 * reports the outcome through connectSuccess or connectFailed. A row click stores the chosen
 * ScanResult in mCurScanResult and shows its SSID, and connectWiFi reads both back to build a
 * WifiMessage. On success, a TextMessage naming ScanQRCodeActivity is posted on the default
 * EventBus.
 */
package com.solnorio.remotecamera.ui.activity.wifi;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.contract.WifiListPresenter;
import com.solnorio.remotecamera.contract.WifiListView;
import com.solnorio.remotecamera.model.net.wifi.WifiConnectManager;
import com.solnorio.remotecamera.presenter.WifiPresenter;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.dialog.LoadingDialog;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;
import com.solnorio.remotecamera.wifi.TextMessage;
import com.solnorio.remotecamera.wifi.WifiMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WifiListActivity extends BaseActivity implements WifiListView {

    private static final String TAG = "WifiListActivity";
    @BindView(R.id.tool_bar)
    ToolBar          mToolBar;
    @BindView(R.id.cur_ssid_tv)
    TextView         mCurSsidTv;
    @BindView(R.id.wifi_pw_et)
    EditText         mWifiPwEt;
    @BindView(R.id.connect_btn)
    Button           mConnectBtn;
    @BindView(R.id.wifi_list_view)
    ListView         mWifiListView;
    @BindView(R.id.refresh_btn)
    Button           mRefreshBtn;
    @BindView(R.id.show_hide_pw_icon)
    ImageView        mShowHidePwIcon;

    /**
     * Created on the first updateWiFiList call, so it stays null until scan results arrive; the
     * row click listener reads items from it.
     */
    private WiFiAdapter    mWiFiAdapter;
    private WifiListPresenter mPresenter;
    /**
     * Set only by a row click; connectWiFi needs it because the cipher type comes from its
     * capabilities string.
     */
    private ScanResult     mCurScanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        ButterKnife.bind(this);

        // The presenter gets this activity as its view; setPresenter can later replace the field.
        mPresenter = new WifiPresenter(this);

        initViewData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before mPresenter is set to null below, so the presenter is stopped while it is
        // still reachable.
        mPresenter.stop();
        EventBus.getDefault().unregister(this);
        mWiFiAdapter = null;
        mPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back to the screen calls start
        // again.
        mPresenter.start();
    }

    /**
     * Checks run in this order: empty or placeholder SSID, SSID already joined, no row picked,
     * then the password for secured networks. Each failed check shows a toast and returns without
     * calling the presenter.
     */
    private void connectWiFi(){
        String ssid = mCurSsidTv.getText().toString();
        // "<unknown ssid>" is the text setCurWiFi puts in the view for a null or empty SSID, so
        // this catches a screen with no known network.
        if(TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")){
            ToastUtils.showLongToast(getString(R.string.device_unknown));
            return;
        }
        // Compares the SSID with the one the phone is on now, so picking the network already
        // joined stops here.
        if(ssid.equals(NetUtils.getCurrentSsid())){
            ToastUtils.showShortToast(getString(R.string.wifi_is_connect));
            return;
        }

        // mCurScanResult is only set by a row click; the SSID shown before that is the one the
        // phone was on at the start, whose cipher is unknown, so a row must be picked first.
        if(mCurScanResult == null){
            ToastUtils.showLongToast(getString(R.string.device_unknown));
            return;
        }
        // The SSID sent comes from the text view and the cipher from mCurScanResult; a row click
        // sets both from the same ScanResult.
        WifiConnectManager.WifiCipherType type = NetUtils.getWifiCipherType(mCurScanResult.capabilities);
        // Stays null for an open network, so the WifiMessage then carries no password.
        String password = null;
        if(type == WifiConnectManager.WifiCipherType.WIFICIPHER_NOPASS){
            LogUtils.debug(TAG,"当前WiFi无需密码连接");
        }else {
            password = mWifiPwEt.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShortToast(getString(R.string.wifi_is_please_input_password));
                return;
            }
            //wpa加密方式的密码合法长度8-63; a WEP key (5 or 13 characters) is not held to it
            if(type != WifiConnectManager.WifiCipherType.WIFICIPHER_WEP && (password.length() < 8
                    || password.length() > 63)){
                ToastUtils.showShortToastById(R.string.wifi_password_format_error);
                return;
            }
        }
        final WifiMessage wifiMessage = new WifiMessage();
        wifiMessage.ssid = ssid;
        wifiMessage.password = password;
        wifiMessage.cipherType = type;
        //连接WiFi，在连接成功或失败的回调里处理后续事物
        mPresenter.connectWifi(wifiMessage);
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        // Shows the SSID the phone is on at start; mCurScanResult is still null, so connecting
        // needs a row click first.
        setCurWiFi(NetUtils.getCurrentSsid());
        mWifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows only exist after updateWiFiList has created and attached mWiFiAdapter, so
                // it is set by the time a click arrives.
                ScanResult scanResult = mWiFiAdapter.getItem(position);
                if (scanResult != null) {
                    mCurScanResult = scanResult;
                    setCurWiFi(scanResult.SSID);
                }
            }
        });

        // The toolbar's left button closes the screen.
        mToolBar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 界面上显示WiFi名字
     *
     * @param ssid WiFi名字
     */
    private void setCurWiFi(String ssid) {
        // A null or empty SSID shows "<unknown ssid>", which connectWiFi treats as no network
        // chosen.
        if (TextUtils.isEmpty(ssid)) {
            mCurSsidTv.setText("<unknown ssid>");
        } else {
            mCurSsidTv.setText(ssid);
        }
    }

    /**
     * 扫描当前WiFi热点的ListAdapter
     */
    private static class WiFiAdapter extends BaseAdapter {
        /**
         * The adapter keeps the list object it was given, and notifyDataChanged refills that same
         * object in place.
         */
        private List<ScanResult> ssIdList;

        WiFiAdapter(List<ScanResult> ssIdList) {
            this.ssIdList = ssIdList;
        }

        @Override
        public int getCount() {
            return this.ssIdList.size();
        }

        @Override
        public ScanResult getItem(int position) {
            return this.ssIdList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // A new row is inflated with the application context and no parent. Its ViewHolder
                // is kept in the tag so that recycled rows skip the view lookup.
                convertView = LayoutInflater.from(MyApp.getInstance()).inflate
                        (R.layout.wifi_item_view, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A network with an empty SSID shows the placeholder text instead of a blank row.
            String ssIdStr = this.ssIdList.get(position).SSID;
            if (!TextUtils.isEmpty(ssIdStr)) {
                viewHolder.ssIdTv.setText(ssIdStr);
            } else {
                viewHolder.ssIdTv.setText("<unknown ssid>");
            }
            return convertView;
        }

        /**
         * Empties the held list, copies in the new results, then tells the ListView to redraw.
         */
        void notifyDataChanged(List<ScanResult> scanResultList){
            this.ssIdList.clear();
            this.ssIdList.addAll(scanResultList);
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView ssIdTv;

            ViewHolder(View itemView) {
                this.ssIdTv = itemView.findViewById(R.id.ssid_tv);
            }
        }
    }

    /**
     * Tries the system Wi-Fi settings screen first, using AppUtils.createWifiSettingsIntent. If
     * starting it throws, the error is logged and this activity opens instead.
     */
    public static void startActivity(Activity activity) {
        try {
            activity.startActivity(AppUtils.createWifiSettingsIntent());
        } catch (Exception e) {
            LogUtils.error(TAG, e);
            activity.startActivity(new Intent(activity, WifiListActivity.class));
        }
    }

    @Override
    public boolean isActive() {
        // Reports false once finish has been called, so the view is no longer treated as live.
        return !isFinishing();
    }

    @Override
    public void showLoading(String msg) {
        LoadingDialog.showDialog(this,msg,true);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.disDialog();
    }

    @Override
    public void connectSuccess() {
        ToastUtils.showShortToastById(R.string.wifi_connect_ok);
        // Closes this screen, then posts a TextMessage whose text is ScanQRCodeActivity's class
        // name to subscribers on the default bus.
        finish();
        EventBus.getDefault().post(new TextMessage(ScanQRCodeActivity.class.getName()));
    }

    @Override
    public void connectFailed() {
        ToastUtils.showShortToastById(R.string.wifi_connect_failed);
    }

    @Override
    public void updateWiFiList(List<ScanResult> ssIdList) {
        // Only logs each SSID; the list itself is passed on unchanged.
        for(ScanResult scanResult : ssIdList){
            LogUtils.debug(TAG,"updateWiFiList::"+scanResult.SSID);
        }
        // The first result list creates the adapter and attaches it; later lists refill the
        // existing adapter.
        if(mWiFiAdapter == null) {
            mWiFiAdapter = new WiFiAdapter(ssIdList);
            mWifiListView.setAdapter(mWiFiAdapter);
        } else {
            mWiFiAdapter.notifyDataChanged(ssIdList);
        }
    }

    @Override
    public void setPresenter(WifiListPresenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.connect_btn, R.id.refresh_btn,R.id.show_hide_pw_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_btn:
                // Selects all text in the password field before the connection checks run.
                mWifiPwEt.selectAll();
                connectWiFi();
                break;
            case R.id.refresh_btn:
                mPresenter.scanWifi();
                break;
            case R.id.show_hide_pw_icon:
                // The icon's activated state tracks visibility. When activated, the password shows
                // as plain text through HideReturnsTransformationMethod; otherwise it is masked.
                if(mShowHidePwIcon.isActivated()){
                    mShowHidePwIcon.setActivated(false);
                    mWifiPwEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    mWifiPwEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mShowHidePwIcon.setActivated(true);
                }
                break;
            default:
                break;
        }
    }
}
