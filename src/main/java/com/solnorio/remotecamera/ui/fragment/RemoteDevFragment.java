/*
 * Drives the live camera screen. It plays the device's RTSP stream in a VLCRTSPView placed inside
 * mSpaceLayout, sends capture, short-recording, audio and disconnect requests to a
 * CameraPresenter, and updates itself when the presenter calls back through CameraView.
 * setPresenter must run before onResume, which otherwise finishes the activity. Capture and
 * recording turn the controls off with setBtnEnable(false) until a success or failure callback
 * turns them back on. All download callbacks share one mProgressDialog, which is created on start,
 * nulled on success, on full progress or on cancel, and ignored by the other callbacks while null.
 */
package com.solnorio.remotecamera.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.contract.CameraPresenter;
import com.solnorio.remotecamera.contract.CameraView;
import com.solnorio.remotecamera.ui.activity.HomeActivity;
import com.solnorio.remotecamera.ui.activity.file.DeviceFileActivity;
import com.solnorio.remotecamera.ui.activity.other.ConHelpActivity;
import com.solnorio.remotecamera.ui.activity.other.DeviceInfoActivity;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.dialog.ProgressDialog;
import com.solnorio.remotecamera.ui.widget.CircleProgressView;
import com.solnorio.remotecamera.ui.widget.IRTSPView;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.ui.widget.VLCRTSPView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

public class RemoteDevFragment extends BaseFragment implements CameraView {
    private static final String TAG = "RemoteDevFragment";
    @BindView(R.id.toolbar)
    ToolBar mToolbar;
    @BindView(R.id.short_rec_btn)
    CircleProgressView mShortRecBtn;
    @BindView(R.id.take_pic_btn)
    ImageView mTakePicBtn;
    @BindView(R.id.device_file_btn)
    TextView mDeviceFileBtn;
    @BindView(R.id.space_layout)
    FrameLayout mSpaceLayout;
    /**
     * Injected by setPresenter; the click handlers use it without a null check, so it must be set
     * before the user can tap.
     */
    private CameraPresenter mPresenter;
    /**
     * Non-null only while a download dialog is showing; see onDownloadStart.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created in initViewData; every later lifecycle hook and CameraView callback goes through it.
     */
    private IRTSPView mRTSPView;

    public RemoteDevFragment() {
        // Required empty public constructor
    }

    @Override
    protected int loadLayoutResID() {
        return R.layout.fragment_devices;
    }

    private void clickToolBarLeftBtn() {
        // While the camera is connected, the left button asks to disconnect; otherwise it opens the
        // system Wi-Fi settings.
        if (mPresenter.isConnected()) {
            // 断开设备
            DialogHelper.showDisconnectDialog(getActivity(), new HintDialog.OnDialogBtnClickListener() {
                @Override
                public void onRightClick(HintDialog dialog) {
                    mRTSPView.stopPlay(true);//先停止视频播放
                    // Playback is stopped first and the camera's Wi-Fi left 2500 ms later, giving
                    // the player time to release the stream before the link goes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.disconnect();
                        }
                    },2500);
                }
            });
        } else {
            AppUtils.openWifiSettings(getActivity());//打开wifi设置页面
        }
    }

    private void clickToolBarRightBtn() {
        // Logs and returns if no presenter has been set yet.
        if (mPresenter == null) {
            LogUtils.error(TAG, "devhost.example-clickToolBarRightBtn mPresenter == null");
            return;
        }
        if (mPresenter.isConnected()) {
            DeviceInfoActivity.startActivity(getActivity());
        } else {
            //打开wifi连接指南页面

            ConHelpActivity.startActivity(getActivity());
        }
    }

    /**
     * Switches all capture controls together, including the home activity's user button and the
     * pager's touch handling; the casts require the host activity to be a HomeActivity, or a
     * ClassCastException is thrown.
     */
    private void setBtnEnable(boolean isEnable) {
        mShortRecBtn.setEnabled(isEnable);
        mTakePicBtn.setEnabled(isEnable);
        ((HomeActivity) getActivity()).mUserRBtn.setEnabled(isEnable);
        ((HomeActivity) getActivity()).mViewPager.setScanTouch(isEnable);
        mDeviceFileBtn.setEnabled(isEnable);
        mToolbar.setLeftEnable(isEnable);
        mToolbar.setRightEnable(isEnable);
    }

    @Override
    public void changeAudioState(boolean enable) {
        mRTSPView.changeAudioState(enable);
    }

    @Override
    public void changeRecordState(boolean isRecording) {
        mRTSPView.setRecordState(isRecording);
    }

    @Override
    public void changeSDCardState(boolean isReady) {
        mRTSPView.setSDCardState(isReady);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

        // Starts with the disconnected toolbar look (help icon); showConnectView later swaps in
        // the device-info icon.
        mToolbar.setRightImgRes(R.mipmap.icon_item_help);

        mToolbar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToolBarLeftBtn();
            }
        });
        mToolbar.setOnClickRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToolBarRightBtn();
            }
        });

        // Sizes the video area to the full screen width at a 0.5625 ratio: a width of 1080 pixels
        // gives 1080 × 0.5625 = 607.5, which the cast truncates to 607.
        ViewGroup.LayoutParams params = mSpaceLayout.getLayoutParams();
        params.width = DensityUtils.getScreenWidth(MyApp.getInstance());
        params.height = (int) (params.width * 0.5625);
        mSpaceLayout.setLayoutParams(params);

        // The player is created once the space layout has its final size, and is then attached to
        // that layout.
        mRTSPView = new VLCRTSPView(getActivity());
        mRTSPView.setSpaceView(mSpaceLayout);
        mRTSPView.setOnViewClickListener(new IRTSPView.OnRTSPViewClickListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case R.id.audio_state_btn://点击切换音频
                        mPresenter.switchAudio();
                        break;
                    case R.id.no_device_view://点击跳转wifi
                        AppUtils.openWifiSettings(getActivity());
                        break;
                    case R.id.play_btn://播放/停止
                        // With preview off in the device settings, the play button asks the
                        // presenter for a picture instead of starting the stream; with preview on,
                        // it starts playback.
                        if (!DeviceRepository.getInstance().getSetting().isPreview()) {
                            mRTSPView.onStreamViewEvent(0);
                            mPresenter.takePicture();
                        } else {
                            mRTSPView.startPlay();
                        }
                        break;
                    case 1://开启视频
                        mPresenter.cancelDownload();
                        break;
                }
            }
        });

        // The ring's progress runs up to this max, and updateShortVideoProgress feeds
        // remaining-time values into it.
        mShortRecBtn.setMax(16);
    }

    @Override
    public boolean isActive() {
        // Is false before onResume and after the fragment leaves the resumed state.
        return isAdded() && isResumed();
    }

    //对视频全屏进行返回处理
    public boolean isBackPressed() {
        // Returns false when leaving full screen used up the back press, and true when the caller
        // may handle it normally.
        if (mRTSPView.isFullScreen()) {
            mRTSPView.exitFullScreen();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.debug(TAG, "onDestroyView releasePlay");
        // The player is released when the view goes away, whereas onStop only stops it, so a
        // restarted fragment can resume playback.
        mRTSPView.releasePlay();
    }

    @Override
    public void onDownloadFailed(String title) {
        if (mProgressDialog != null) {
            mProgressDialog.setTitle(title).setProgressTv(getString(R.string.download_fail));
        }
    }

    @Override
    public void onDownloadMsgUpdate(String title) {
        if (mProgressDialog != null) {
            mProgressDialog.setTitle(title);
        }
    }

    @Override
    public void onDownloadStart(int size, String title) {

        // Ignores a start while a dialog already exists, so repeated starts do not stack dialogs;
        // size becomes the progress max.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.getNewDialog(getActivity());
            mProgressDialog.initDialog().setMax(size).setProgressTv("0%").setTitle(title)
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is cleared before the download is cancelled so later
                            // progress callbacks find it null and are ignored.
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                            DeviceRepository.getInstance().cancelGetFile();
                        }
                    }).show();
        }
    }

    @Override
    public void onDownloadSuccess() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDownloading(int progress, String progressTv) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress).setProgressTv(progressTv);

            // The dialog is dismissed both when the text reaches "100%" and in onDownloadSuccess;
            // whichever comes first nulls it, and the other then finds null and does nothing.
            if (progressTv.equals("100%")) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "dev onResume1");

        // Without a presenter the screen cannot work, so the host activity is closed.
        if (mPresenter == null) {
            getActivity().finish();
            return;
        }
        LogUtils.debug(TAG, "dev onResume2");
        mPresenter.recordVideo();
        mPresenter.start();
        // 为了兼容onResume和setUserVisibleHint的调用，进行处理
        if (getUserVisibleHint() && NetUtils.isHotspotConnected()) {
            mRTSPView.resumePlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "now fragment state is onStop(), stopPreview");
        //页面隐藏时停止拉流
        mRTSPView.stopPlay(true);
        LogUtils.debug(TAG, "now fragment state is onStop(), stopPreview2");
    }

    @OnClick({R.id.device_file_btn, R.id.short_rec_btn, R.id.take_pic_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.device_file_btn://视频列表
                // Each action needs either a presenter connection or the hotspot link; otherwise a
                // toast asks the user to connect and nothing else happens.
                if (!mPresenter.isConnected() && !NetUtils.isHotspotConnected()) {
                    ToastUtils.showConnectDeviceToast();
                    return;
                }
                DeviceFileActivity.startActivity(getActivity());
                break;
            case R.id.short_rec_btn://录制
                if (!mPresenter.isConnected() && !NetUtils.isHotspotConnected()) {
                    ToastUtils.showConnectDeviceToast();
                    return;
                }
                // The ring is reset to 0 and progress tracking is turned on before the request, so
                // the updateShortVideoProgress calls are drawn; success or failure then fills the
                // ring and turns the buttons back on.
                mShortRecBtn.setProgressEnable(true);
                mShortRecBtn.setProgress(0);
                mPresenter.shortVideo();
                setBtnEnable(false);
                break;
            case R.id.take_pic_btn://拍照
                if (!mPresenter.isConnected() && !NetUtils.isHotspotConnected()) {
                    ToastUtils.showConnectDeviceToast();
                    return;
                }
                // takePictureSuccess or takePictureFailed turns the buttons back on.
                mPresenter.takePicture();
                setBtnEnable(false);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isAdded()) return;
        // Only a true hint with the hotspot connected resumes playback; a false hint leaves the
        // player as it is until onStop.
        if (NetUtils.isHotspotConnected() && isVisibleToUser) {
            mRTSPView.resumePlay();
        }
    }

    @Override
    public void showConnectView() {
        // Gives the connected look, with the device-info and disconnect icons that match what the
        // toolbar handlers do while isConnected is true.
        mToolbar.setRightImgRes(R.mipmap.icon_device_info);
        mToolbar.setLeftImgRes(R.mipmap.icon_disconnect_device);
        mRTSPView.showConnectView();
    }

    @Override
    public void showDisConnectView() {
        mToolbar.setRightImgRes(R.mipmap.icon_item_help);
        mToolbar.setLeftImgRes(R.mipmap.icon_add_device);
        // Passes false here, while onStop and the disconnect dialog pass true.
        mRTSPView.stopPlay(false);
        mRTSPView.showDisConnectView();
    }

    @Override
    public void takePictureFailed(String errMsg) {
        setBtnEnable(true);
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void takePictureSuccess() {
        setBtnEnable(true);
        ToastUtils.showShortToastByResId(R.string.toast_capture_photo_success);
    }

    @Override
    public void updateDevicePreviewState(boolean isPreview) {
        LogUtils.debug(TAG, "updateDevicePreviewState:"+isPreview + ",mRTSPView.isPlaying() = "+mRTSPView.isPlaying()+",mRTSPView.isBuffering() = "+mRTSPView.isBuffering());
        //mRTSPView不一定处于播放，也可能正在buffering态
        if (mRTSPView.isPlaying() || mRTSPView.isBuffering()) {
            if (!isPreview) {
                mRTSPView.stopPlay(true);
            } else if (getUserVisibleHint() && ((mRTSPView.getPlayState() == 0) || mRTSPView.isResumePlay())) {
                mRTSPView.startForcePlay();
            }
        } else if (isPreview && getUserVisibleHint()) {
            mRTSPView.resumePlay();
        }
    }

    public void updateDeviceTime(String time) {
    }

    @Override
    public void updateShortVideoFailed(String errMsg) {
        // Fills the ring to its max on failure as well as on success, before the buttons are
        // turned back on.
        mShortRecBtn.setProgressMax();
        //保存短视频失败
        ToastUtils.showShortToast(errMsg);
        setBtnEnable(true);
    }

    @Override
    public void updateShortVideoProgress(int leftTime) {
        // Updates are dropped unless onViewClicked has turned progress tracking on for this
        // recording.
        if (mShortRecBtn.isProgressEnable()) {
            mShortRecBtn.setProgress(leftTime);
        }
    }

    @Override
    public void updateShortVideoSuccess() {

        mShortRecBtn.setProgressMax();
        //保存短视频成功
        ToastUtils.showShortToastByResId(R.string.toast_capture_video_success);
        setBtnEnable(true);
    }

    @Override
    public void setPresenter(CameraPresenter presenter) {
        // onResume finishes the activity while mPresenter is null, so this must run before the
        // fragment resumes.
        AppUtils.requireNonNull(presenter);
        mPresenter = presenter;
    }
}
