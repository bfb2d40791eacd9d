/*
 * Shows download progress for a firmware or data update and reacts to an UpdatePresenter through
 * the UpdateView callbacks: onStartDownload resets the screen, onUpdateProgress moves the bar, and
 * onDownloadSuccess or onDownloadFailed set the final labels. The two buttons change meaning with
 * their current text, so the callbacks that set those texts also decide what the next click does.
 * setPresenter must be called before show, exitPage or any click, since each uses mPresenter. The
 * static isInDownloadPage flag is raised in initView and show, and cleared in hide and after a
 * confirmed exit.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.UpdateRepository;
import com.solnorio.remotecamera.contract.UpdatePresenter;
import com.solnorio.remotecamera.contract.UpdateView;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;
import com.solnorio.remotecamera.model.entity.UpdateEntity;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.widget.CenterTextView2;

/**
 * 下载界面
 */
public class DownloadPage extends BasePage implements UpdateView {

    private static final String TAG = "DownloadPage";

    /**
     * Static, so it is shared by every DownloadPage, whether firmware or data.
     */
    public static boolean isInDownloadPage;// 是否是在下载界面

    private UpdatePresenter mPresenter;

    @BindView(R.id.download_progress_bar)
    ProgressBar mDownloadProgressBar;
    @BindView(R.id.progress_tv)
    CenterTextView2 mProgressTv;
    @BindView(R.id.download_state_tv)
    TextView mDownloadStateTv;

    @BindView(R.id.cancel_btn)
    Button mCancelBtn;
    @BindView(R.id.next_btn)
    Button mNextBtn;
    @BindView(R.id.upgrade_icon)
    ImageView mUpgradeIcon;

    @BindView(R.id.cur_ssid_tv)
    TextView mCurSsidTv;


    public DownloadPage(Activity context, int updateType) {
        super(context, updateType);
    }

    /**
     * Asks before leaving, with a hint that depends on whether the presenter reports state 5. Only
     * the dialog's right button acts: it cancels the download, finishes the activity and clears
     * isInDownloadPage.
     */
    public void exitPage() {
        int curState = getCurDownloadState();
        String hintText;
        // 5: 下载完成
        if (curState == 5) {
            hintText = getString(R.string.exit_upgrade_hint_2);
        } else {
            hintText = getString(R.string.exit_upgrade_hint_1);
        }
        DialogHelper.showTitleDialog(mActivity, getString(R.string.exit_upgrade), hintText, new HintDialog.OnDialogBtnClickListener() {
            @Override
            public void onRightClick(HintDialog dialog) {
                mPresenter.cancelDownload();
                mActivity.finish();
                isInDownloadPage = false;
            }
        });
    }

    public int getCurDownloadState() {
        return mPresenter.getDownloadState();
    }

    @Override
    public void hide() {
        isInDownloadPage = false;
        super.hide();
    }

    @Override
    protected void initView(Context context) {
        // With a non-null root, View.inflate attaches the layout to this page and returns the page
        // itself, so ButterKnife binds the fields of this object.
        View rootView = View.inflate(context, R.layout.page_download, this);
        ButterKnife.bind(rootView);

        String ssid = NetUtils.getCurrentSsid();
        updateWifiName(ssid);

        mCurSsidTv.setVisibility(VISIBLE);

        if (mUpdateType == UPDATE_FIRMWARE) {
            mUpgradeIcon.setImageResource(R.mipmap.icon_download_firmware);
            mDownloadStateTv.setText(getString(R.string.firmware_downloading));
        } else {
            mUpgradeIcon.setImageResource(R.mipmap.icon_download_data);
            mDownloadStateTv.setText(getString(R.string.data_downloading));
        }
        isInDownloadPage = true;
    }

    @Override
    public boolean isActive() {
        return !isHide();
    }

    @Override
    public void onDownloadFailed(String msg) {
        // Enables Next so it can open the WiFi settings; its label is set below.
        mNextBtn.setEnabled(true);
        // A null or empty message becomes "", so the contains check below cannot throw.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        // Any message containing "no protocol" is swapped for the localized no_device_brand text.
        if (msg.contains("no protocol")) {
            msg = getString(R.string.no_device_brand);
        }
        ToastUtils.showShortToast(msg);
        mCurSsidTv.setVisibility(VISIBLE);
        mProgressTv.setText(msg);
        mUpgradeIcon.setImageResource(mUpdateType == UPDATE_FIRMWARE ?
                R.mipmap.icon_download_firmware_fail : R.mipmap.icon_download_data_fail);
        mDownloadStateTv.setText(getString(R.string.download_failed));
        // onViewClicked compares against these two labels: Cancel now retries the download and
        // Next opens the WiFi settings.
        mCancelBtn.setText(getString(R.string.try_again));
        mNextBtn.setText(getString(R.string.wifi_change));
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        mNextBtn.setEnabled(true);
        // Versions come from the shared UpdateRepository. Without an entity the page only shows
        // the failure text and stops, leaving the bar where it was.
        UpdateEntity entity = UpdateRepository.getInstance().getUpdateEntity();
        if (entity == null) {
            mDownloadStateTv.setText(getString(R.string.download_failed));
            return;
        }
        // Stores the downloaded version for the matching type, data or firmware, in AppConfig.
        if (mUpdateType == UPDATE_DATA) {
            String version = entity.getDataRomVersionCode();
            AppConfig.setDataVersion(version);
            mDownloadStateTv.setText(getString(R.string.download_data_end));
        } else if (mUpdateType == UPDATE_FIRMWARE) {
            String version = entity.getDvrRomVersionCode();
            AppConfig.setFirmwareVersion(version);
            mDownloadStateTv.setText(getString(R.string.download_firmware_end));
        }
        // Fills the bar whatever the last progress value was: after onStartDownload(2048) the
        // progress becomes 2048.
        mDownloadProgressBar.setProgress(mDownloadProgressBar.getMax());
        mProgressTv.setText("100%");
    }

    @Override
    public void onStartDownload(int totalSize) {
        LogUtils.info(TAG, "onDownloadStart::" + totalSize);
        // Hides the network label while downloading; onDownloadFailed shows it again.
        mCurSsidTv.setVisibility(GONE);
        // totalSize becomes the bar's maximum, so later progress values are read against this
        // total.
        mDownloadProgressBar.setMax(totalSize);
        int downloadIconId = mUpdateType == UPDATE_FIRMWARE ? R.mipmap.icon_download_firmware : R.mipmap.icon_download_data;
        mUpgradeIcon.setImageResource(downloadIconId);
        // Restores the normal labels, so clicks stop meaning retry and WiFi change. Next stays
        // disabled until success or failure enables it.
        mCancelBtn.setText(getString(R.string.cancel));
        mNextBtn.setText(getString(R.string.next));
        mNextBtn.setEnabled(false);
        mProgressTv.setText("0%");
        mDownloadStateTv.setText(getString(mUpdateType == UPDATE_FIRMWARE ? R.string.firmware_downloading : R.string.data_downloading));
        mDownloadProgressBar.setProgress(0);
    }

    @Override
    public void onNeedUpdate(boolean need) {
    }

    @Override
    public void onUpdateProgress(int curProgress, String progressStr, int totalSize) {
        mDownloadProgressBar.setProgress(curProgress);
        mDownloadProgressBar.setMax(totalSize);
        mProgressTv.setText(progressStr);
    }

    @Override
    public void showUpdateDialog(String errMsg) {
    }

    @OnClick({R.id.cancel_btn, R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Matches the label set by onDownloadFailed. Any other text means the normal
                // cancel, which asks before exiting.
                if (mCancelBtn.getText().toString().equals(getString(R.string.try_again))) {
                    mPresenter.startDownload();
                } else { // cancel
                    exitPage();
                }
                break;
            case R.id.next_btn:
                // After a failure this opens the system WiFi settings. Otherwise Next only
                // advances to the WiFi mode page once the presenter reports state 5, and in any
                // other state it just logs.
                if (mNextBtn.getText().toString().equals(getString(R.string.wifi_change))) {
                    AppUtils.openWifiSettings(mActivity);
                } else { // 正常下一步
                    int curState = getCurDownloadState();
                    if (curState == 5) {
                        mActivity.showPageView(PageFactory.PAGE_WIFI_MODE);
                    } else {
                        LogUtils.warn(TAG, "getCurDownloadState() = " + getCurDownloadState());
                    }
                }
                break;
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

        // Every show re-raises the flag, refreshes the network label, disables Next and starts the
        // presenter, which then drives the callbacks above.
        isInDownloadPage = true;
        String ssid = NetUtils.getCurrentSsid();
        updateWifiName(ssid);
        mNextBtn.setEnabled(false);
        mPresenter.start();
    }

    /**
     * Builds the cur_wifi text followed by a name. With no SSID, or the platform's "<unknown
     * ssid>" placeholder, it appends "GPRS" if some network is up and the no_connect_wifi text
     * otherwise.
     */
    public void updateWifiName(String ssid) {
        StringBuilder builder = new StringBuilder(getString(R.string.cur_wifi));
        LogUtils.debug(TAG, "updateWifiName::ssId = " + ssid);
        if (TextUtils.isEmpty(ssid) || ssid.equals("<unknown ssid>")) {
            if (NetUtils.isNetworkConnected()) {
                builder.append("GPRS");
            } else {
                builder.append(getString(R.string.no_connect_wifi));
            }
        } else {
            builder.append(ssid);
        }
        mCurSsidTv.setText(builder.toString());
    }

    @Override
    public void setPresenter(UpdatePresenter presenter) {
        // Rejects a null presenter up front, since several methods here dereference it without
        // checks.
        AppUtils.requireNonNull(presenter);
        mPresenter = presenter;
    }
}
