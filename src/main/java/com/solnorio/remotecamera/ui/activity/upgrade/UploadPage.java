/*
 * Shows the progress of uploading firmware or data to a device during the upgrade flow, and is
 * driven by an UploadPresenter through the UploadView callbacks. initView builds the UI, show()
 * starts the presenter, startUpload sets the scale and updateProgress advances it. uploadSuccess,
 * uploadFailed, deviceIsLatest and errorHintBreak each end the flow in their own way: by switching
 * page, showing a dialog, or finishing the activity. The fields mHintDialog and the static
 * isInUploadPage are shared state across these callbacks. Each new dialog that uses mHintDialog
 * first dismisses the previous one.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.wifi.TextMessage;
import com.solnorio.remotecamera.contract.UploadView;
import com.solnorio.remotecamera.contract.UploadPresenter;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;

public class UploadPage extends BasePage implements UploadView {
    private static final String TAG = "UploadPage";
    private UploadPresenter mPresenter;

    @BindView(R.id.upload_progress_bar)
    ProgressBar uploadProgressBar;
    @BindView(R.id.progress_tv)
    TextView progressTv;
    @BindView(R.id.upload_state_tv)
    TextView uploadStateTv;
    @BindView(R.id.upload_icon)
    ImageView uploadIcon;
    @BindView(R.id.upload_hint_tv)
    TextView uploadHintTv;


    /**
     * Static, so shared by every instance. It is set true on show() and startUpload, and cleared
     * on success, on a handled failure, on hide() and on a confirmed exit.
     */
    public static boolean isInUploadPage = false;

    public UploadPage(Activity activity, int updateType) {
        super(activity, updateType);
    }

    @Override
    protected void initView(Context c) {
        // Passing this page as root attaches the layout to it. ButterKnife.bind then fills the
        // @BindView fields, which stay null until this runs.
        View rootView = View.inflate(c, R.layout.page_upload, this);
        ButterKnife.bind(rootView);
        // Only UPDATE_FIRMWARE picks the firmware title and icon; every other update type gets the
        // data ones.
        if (mUpdateType == UPDATE_FIRMWARE) {
            mActivity.mToolbar.setTitle(getString(R.string.update_firmware));
            uploadIcon.setImageResource(R.mipmap.icon_upload_f);
        } else {
            mActivity.mToolbar.setTitle(getString(R.string.update_data));
            uploadIcon.setImageResource(R.mipmap.icon_upload_d);
        }
        uploadProgressBar.setProgress(0);
        progressTv.setText("0%");
    }

    @Override
    public boolean isActive() {
        return !isHide();
    }

    @Override
    public void show() {
        super.show();
        LogUtils.d(TAG, "show");
        // The Throwable is never thrown; it only captures the current call stack so the log shows
        // who called show().
        Throwable ex = new Throwable();
        String stackTrace = Log.getStackTraceString(ex);
        LogUtils.d(TAG, "show traces:" + stackTrace);
        // The toolbar belongs to the activity, and other pages such as WiFiModePage set its title,
        // so the title is restored on every show.
        if (mUpdateType == UPDATE_FIRMWARE) {
            mActivity.mToolbar.setTitle(getString(R.string.update_firmware));
        } else {
            mActivity.mToolbar.setTitle(getString(R.string.update_data));
        }
        // The presenter must be supplied through setPresenter before show(). Otherwise start() is
        // skipped and only an error is logged.
        if (mPresenter != null) {
            mPresenter.start();
        } else {
            LogUtils.e(TAG, "uploadpage mPresenter==null");
        }
        isInUploadPage = true;
    }

    @Override
    public void setPresenter(UploadPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void startUpload(int total) {
        // The bar's max becomes the caller's total, so progress uses the same units. For example,
        // with total 200, a progress of 50 fills a quarter of the bar; the percentage text comes
        // from the caller in updateProgress.
        uploadProgressBar.setMax(total);
        uploadProgressBar.setProgress(0);
        progressTv.setText("0%");
        isInUploadPage = true;
        if (mUpdateType == UPDATE_FIRMWARE) {
            mActivity.mToolbar.setTitle(getString(R.string.update_firmware));
            uploadStateTv.setText(R.string.firmware_uploading);
            uploadHintTv.setText(R.string.firmware_upload_hint);
        } else {
            mActivity.mToolbar.setTitle(getString(R.string.update_data));
            uploadStateTv.setText(R.string.data_uploading);
            uploadHintTv.setText(R.string.data_upload_hint);
        }
    }

    @Override
    public void updateProgress(int progress, String msg) {
        uploadProgressBar.setProgress(progress);
        progressTv.setText(msg);
        // Completion is recognised only when the reported progress equals the max set in
        // startUpload, for example 200 of 200.
        if (progress == uploadProgressBar.getMax()) {
            uploadStateTv.setText(mUpdateType == UPDATE_FIRMWARE ? R.string.firmware_uploaded : R.string.data_uploaded);
        }

    }

    @Override
    public void uploadSuccess() {
        // The cached upload page is dropped from PageFactory before the end page is shown.
        PageFactory.releaseCache(PageFactory.PAGE_UPLOAD);
        mActivity.showPageView(PageFactory.PAGE_UPLOAD_END);
        isInUploadPage = false;
    }

    private HintDialog mHintDialog;

    @Override
    public void uploadFailed(String msg) {
        // When the presenter reports upload state 5, the failure is ignored entirely. exitPage
        // uses the same state to choose its hint text.
        if (mPresenter.getUploadState() == 5) {
            return;
        }
        // A null or empty message becomes "", so the contains() check below cannot fail on null.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        // A message containing "no protocol" is replaced by the localised no_device_brand text.
        if (msg.contains("no protocol")) {
            msg = getString(R.string.no_device_brand);
        }
        isInUploadPage = false;
        // Here only UPDATE_DATA selects the data text; any other type shows the firmware failure
        // text.
        uploadStateTv.setText(mUpdateType == UPDATE_DATA ? R.string.data_upload_failed : R.string.firmware_upload_failed);
        progressTv.setText(msg);
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
        // The dialog's right button sends the user to the Wi-Fi switching page.
        mHintDialog = DialogHelper.showMsgDialog(mActivity, msg,
                new HintDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onRightClick(HintDialog dialog) {
                        mActivity.getSwWiFiPage().showSwitchDeviceWiFi();
                        mActivity.showPageView(PageFactory.PAGE_SW_WIFI);
                    }
                });
    }

    @Override
    public void verifyMD5() {
        uploadStateTv.setText(R.string.adj_md5);
        uploadHintTv.setText(R.string.firmware_upload_hint);
    }

    /**
     * Tells the user the device already has the newest version, with the server version appended
     * to the text. The right button uploads anyway through the presenter. The left button finishes
     * the activity and broadcasts the UpgradeActivity class name.
     */
    public void deviceIsLatest(String serverInfoStr) {

        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
        mHintDialog = DialogHelper.showTitleDialog(mActivity, AppUtils.getString(R.string.cur_device_version_is_new),
                (mUpdateType == UPDATE_DATA ?
                        (AppUtils.getString(R.string.data_version) + serverInfoStr) : (AppUtils.getString(R.string.firmware_version) + serverInfoStr)),
                new HintDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onRightClick(HintDialog dialog) {
                        mPresenter.uploadFile();
                    }

                    @Override
                    public void onLeftClick(HintDialog dialog) {
                        mActivity.finish();
                        // Subscribers such as ScanQRCodeActivity.destroyNow compare the message
                        // text with their own class name and act only on a match.
                        EventBus.getDefault().post(new TextMessage(UpgradeActivity.class.getName()));
                    }
                });
    }

    /**
     * Shows the error text from a string resource. Both buttons leave the upgrade identically.
     */
    @Override
    public void errorHintBreak(int msgId) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }

        mHintDialog = DialogHelper.showNoTitleDialogOfRight(mActivity, AppUtils.getString(msgId),
                new HintDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftClick(HintDialog dialog) {
                        mActivity.finish();
                        EventBus.getDefault().post(new TextMessage(UpgradeActivity.class.getName()));
                    }

                    @Override
                    public void onRightClick(HintDialog dialog) {
                        mActivity.finish();
                        EventBus.getDefault().post(new TextMessage(UpgradeActivity.class.getName()));
                    }
                });
    }

    @Override
    public void hide() {
        // The tracked dialog is dismissed before the page is hidden so it does not stay over
        // another page.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
        isInUploadPage = false;
        super.hide();
    }

    public void exitPage() {
        // The exit dialog is not stored in mHintDialog, so hide() does not dismiss it. Confirming
        // clears the flag, cancels the upload and goes to the Wi-Fi switching page.
        String hintText = mPresenter.getUploadState() == 5 ? getString(R.string.exit_upgrade_hint_2) : getString(R.string.exit_upgrade_hint_3);
        DialogHelper.showTitleDialog(mActivity, getString(R.string.exit_upgrade), hintText,
                new HintDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onRightClick(HintDialog dialog) {
                        isInUploadPage = false;
                        mPresenter.cancelUpload();
                        mActivity.getSwWiFiPage().showSwitchDeviceWiFi();
                        mActivity.showPageView(PageFactory.PAGE_SW_WIFI);
                    }
                });
    }


}
