/*
 * Hosts the firmware and data update flow as a set of page views swapped inside one FrameLayout,
 * with the current page number kept in mCurPage. onCreate reads the filter type and builds the
 * download and upload presenters on pages taken from PageFactory. It then starts both presenters,
 * checks storage and WiFi permissions, and shows the page named in the intent. Back presses and
 * showPageView move between pages, and WiFi changes arriving over EventBus are passed to the
 * visible download or switch-WiFi page. finish and onDestroy release the cached pages, and
 * onDestroy stops the presenters.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.wifi.WifiMessage;
import com.solnorio.remotecamera.presenter.DownloadPresenter;
import com.solnorio.remotecamera.presenter.UploadPresenterImpl;
import com.solnorio.remotecamera.contract.UpdatePresenter;
import com.solnorio.remotecamera.presenter.contract.UploadPresenter;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * UpgradeChildActivity:升级界面
 */

public class UpgradeChildActivity extends BaseActivity {

    private static final String TAG = "UpgradeChildActivity";

    /**
     * Number of the page now shown; it stays 0 until the first showPageView, and while it is 0
     * onBackPressed falls to the default case.
     */
    private int mCurPage;
    /**
     * 1 for OTA firmware update, 2 for data update; every page fetched from PageFactory is given
     * this value, so it is read from the intent before the first page is requested.
     */
    private int mUpdateType = BasePage.UPDATE_FIRMWARE;

    private UpdatePresenter mDownloadPresenter;
    private DownloadPage mDownloadPage;

    private UploadPresenter mUploadPresenter;
    private UploadPage mUploadPage;

    @BindView(R.id.firmware_page_view)
    public FrameLayout mFirmwarePageView;
    @BindView(R.id.toolbar)
    ToolBar mToolbar;

    private DownloadPage getDownloadPage() {
        if (mDownloadPage == null) {
            // Created once and kept, so the presenter and later calls share one page object.
            mDownloadPage = (DownloadPage) PageFactory.getPage(this, PageFactory.PAGE_DOWNLOAD, mUpdateType);
        }
        return mDownloadPage;
    }

    private UploadPage getUploadPage() {
        if (mUploadPage == null) {
            mUploadPage = (UploadPage) PageFactory.getPage(this, PageFactory.PAGE_UPLOAD, mUpdateType);
        }
        return mUploadPage;
    }

    /**
     * 初始化界面
     */
    private void initViewData(int page){
        mToolbar.setTitle(getString(R.string.user_ota_update));

        mToolbar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        showPageView(page);
    }

    public static void startActivity(Activity activity, int filterType, int page){
        Intent intent = new Intent(activity,UpgradeChildActivity.class);
        //1 OTA升级，2 数据更新
        intent.putExtra("filterType",filterType);
        intent.putExtra("page",page);

        activity.startActivity(intent);
    }

    void doNeedsStoragePermission() {
        LogUtils.e(TAG, "成功获取权限 WRITE_EXTERNAL_STORAGE");
    }

    void storageOnPermissionDenied() {
        LogUtils.e(TAG, "拒绝获取权限 WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void finish() {
        // Pages are obtained with this activity as their context, so PageFactory's cache is
        // released before the activity goes.
        PageFactory.releaseCache();
        super.finish();
    }

    void storageOnNeverAskAgain() {
        LogUtils.e(TAG, "不在询问权限 WRITE_EXTERNAL_STORAGE");
    }

    void storageShowRationale(PermissionRequest request) {
        // The rationale step asks for the permission again right away instead of waiting for the
        // user.
        request.proceed();
        LogUtils.e(TAG, "需要权限 WRITE_EXTERNAL_STORAGE");
    }

    public SwWiFiPage getSwWiFiPage(){
        return (SwWiFiPage) PageFactory.getPage(this,PageFactory.PAGE_SW_WIFI,mUpdateType);
    }

    @Override
    public void onBackPressed() {
        // Example: on page 3 back shows page 2; on page 4 it goes to page 1 when the switch-WiFi
        // type is 0 and to page 3 otherwise; pages 1 and 6 close the screen, while pages 2 and 5
        // let the download or upload page handle its own exit.
        switch (mCurPage){
            case PageFactory.PAGE_START:
                finish();
                break;
            case PageFactory.PAGE_DOWNLOAD:
                getDownloadPage().exitPage();
                break;
            case PageFactory.PAGE_WIFI_MODE:
                showPageView(PageFactory.PAGE_DOWNLOAD);
                break;
            case PageFactory.PAGE_SW_WIFI:
                if(getSwWiFiPage().getSWWIFIType() == SwWiFiPage.NET_WIFI){
                    showPageView(PageFactory.PAGE_START);
                }else{
                    showPageView(PageFactory.PAGE_WIFI_MODE);
                }
                break;
            case PageFactory.PAGE_UPLOAD:
                getUploadPage().exitPage();
                break;
            case PageFactory.PAGE_UPLOAD_END:
                finish();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_upgrade);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        // Read before the presenters are built, since the pages they wrap are created with this
        // filter type.
        mUpdateType = intent.getIntExtra("filterType",BasePage.UPDATE_FIRMWARE);

        mDownloadPresenter = new DownloadPresenter(getDownloadPage());
        mDownloadPresenter.setUpdateType(mUpdateType);

        mUploadPresenter = new UploadPresenterImpl(getUploadPage());
        // The link goes both ways: the presenter holds the page, and the page is given the
        // presenter.
        getUploadPage().setPresenter(mUploadPresenter);
        mUploadPresenter.setUploadType(mUpdateType);

        LogUtils.e(TAG,"onCreate::mUpdateType = " + mUpdateType);

        UpgradeChildActivityPermissionsDispatcher.doNeedsStoragePermissionWithCheck(UpgradeChildActivity.this);
        UpgradeChildActivityPermissionsDispatcher.wifiStateNeedPermissionWithCheck(UpgradeChildActivity.this);

        // The page is shown after the presenters start; the data-update title is set afterwards
        // because initViewData always sets the OTA title first.
        initViewData(intent.getIntExtra("page",PageFactory.PAGE_START));
        if(BasePage.UPDATE_DATA == mUpdateType){//filterType = 2,数据更新
            mToolbar.setTitle(getString(R.string.user_data_update));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when destroyed without finish (the phone turned): the cached pages hold this
        // activity, and a new wizard would take them over.
        PageFactory.releaseCache();
        EventBus.getDefault().unregister(this);
        // Both presenters are stopped here; they are non-null at this point because onCreate
        // always builds them.
        mDownloadPresenter.stop();
        mUploadPresenter.stop();
        mUploadPresenter = null;
        mDownloadPresenter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(WifiMessage msg) {
        LogUtils.d(TAG,"onMessage WiFiMsg1:" + msg.ssid);
        DownloadPage page = getDownloadPage();
        // Only a page that is currently shown receives the new SSID.
        if(!page.isHide()){
            LogUtils.d(TAG,"onMessage WiFiMsg2:" + msg.ssid);
            getDownloadPage().updateWifiName(msg.ssid);
        }

        SwWiFiPage swWiFiPage = getSwWiFiPage();
        if(!swWiFiPage.isHide()){
            LogUtils.d(TAG,"onMessage WiFiMsg3:" + msg.ssid);
            swWiFiPage.updateWifiName(msg.ssid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the filter type field changes here; no page is rebuilt or shown.
        mUpdateType = intent.getIntExtra("filterType",BasePage.UPDATE_FIRMWARE);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpgradeChildActivityPermissionsDispatcher.onRequestPermissionsResult(UpgradeChildActivity.this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * WIFI名称获取依赖于地理位置的权限
     */
    void wifiStateNeedPermission() {


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 显示界面
     */
    public void showPageView(int page){

        //相同页面时，如果当前页面已经是显示状态就直接退出
        if(mCurPage == page && !PageFactory.getPage(this,mCurPage,mUpdateType).isHide()){
            LogUtils.d(TAG,"showPageView is showed 已经是显示状态:" + page);
            return;
        }

        // Example: with page 3 already showing, showPageView(3) returns early; showPageView(2)
        // records 2, replaces the container's only child with page 2, shows it and has PageFactory
        // hide the others.
        mCurPage = page;
        mFirmwarePageView.removeAllViews();
        BasePage pageView = PageFactory.getPage(this,mCurPage,mUpdateType);
        mFirmwarePageView.addView(pageView);
        pageView.show();
        PageFactory.otherHide(page, mUpdateType);
    }
}
