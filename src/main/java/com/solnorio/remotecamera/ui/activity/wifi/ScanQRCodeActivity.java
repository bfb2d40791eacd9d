/*
 * An activity in the Wi-Fi setup flow. On creation it registers with EventBus, creates a
 * WifiPresenter, wires the toolbar buttons and asks for camera and phone-state permissions. The
 * bottom button opens the system Wi-Fi settings. As a WifiListView it shows a toast and finishes
 * on a successful connection, shows a toast on failure, and ignores list updates. EventBus
 * registration and the presenter both live from onCreate to onDestroy.
 */
package com.solnorio.remotecamera.ui.activity.wifi;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.presenter.WifiPresenter;
import com.solnorio.remotecamera.contract.WifiListPresenter;
import com.solnorio.remotecamera.contract.WifiListView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.ToastUtils;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.activity.other.ConHelpActivity;
import com.solnorio.remotecamera.ui.dialog.LoadingDialog;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.wifi.TextMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanQRCodeActivity extends BaseActivity implements WifiListView {
    private static final String TAG = "ScanQRCodeActivity";
    private WifiListPresenter mPresenter;

    @BindView(R.id.tool_bar)
    ToolBar mToolBar;
    @BindView(R.id.bottom_btn)
    Button mBottomBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        // Registering here is matched by the unregister in onDestroy; destroyNow is the
        // subscriber.
        EventBus.getDefault().register(this);
        mPresenter = new WifiPresenter(this);
        initToolbar();
        // The dispatcher calls doNeedsCameraPermission at once if both permissions are held.
        // Otherwise it asks the system, and the answer comes back through
        // onRequestPermissionsResult.
        ScanQRCodeActivityPermissionsDispatcher.doNeedsCameraPermissionWithCheck(this);
    }

    private void initToolbar() {
        mToolBar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanQRCodeActivity.this.finish();
            }
        });
        mToolBar.setOnClickRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConHelpActivity.startActivity(ScanQRCodeActivity.this);
            }
        });
    }


    /**
     * Runs on the main thread and finishes only when the text equals this class's full name.
     * Messages naming other classes, such as UpgradeActivity, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyNow(TextMessage msg) {
        if (msg != null && ScanQRCodeActivity.class.getName().equals(msg.text)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter is stopped and then released, so mPresenter is null after destruction.
        mPresenter.stop();
        mPresenter = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which calls doNeedsCameraPermission once the
        // request is granted.
        ScanQRCodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the dispatcher in the same package can call it when the permissions are
     * held or newly granted.
     */
    void doNeedsCameraPermission() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.bottom_btn)
    public void onViewClicked() {
        gotoWiFiListActivity();
    }

    /**
     * Opens the system Wi-Fi settings through AppUtils rather than an in-app list.
     */
    private void gotoWiFiListActivity() {
        AppUtils.openWifiSettings(this);
    }


    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showLoading(String msg) {
        LoadingDialog.showDialog(this, msg, false);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.disDialog();
    }

    @Override
    public boolean isActive() {
        // The view counts as active until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void setPresenter(WifiListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void connectSuccess() {
        ToastUtils.showShortToastById(R.string.wifi_connect_ok);
        // A successful connection closes this screen.
        this.finish();
    }

    @Override
    public void connectFailed() {
        ToastUtils.showShortToastById(R.string.wifi_connect_failed);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Scan results are ignored by this screen.
     */
    @Override
    public void updateWiFiList(List<ScanResult> list) {

    }
}
