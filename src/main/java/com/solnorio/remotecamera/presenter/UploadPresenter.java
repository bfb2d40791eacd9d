/*
 * Sends a firmware or data file from the phone to the connected device and relays upload progress
 * to an UploadView. start() builds an UploadInfo for the chosen type from the locally stored
 * version and registers an UploadHandler under a fixed tag with the shared DeviceRepository. It
 * then calls dispatchUpload(), which either calls putFile() or, when no device settings are loaded
 * yet, opens a session and requests them. Status updates arrive as Handler messages whose
 * UploadInfo status is mapped onto view callbacks. setUploadType() should come before start(),
 * because a non-empty UploadInfo is reused and keeps its file choice.
 */
package com.solnorio.remotecamera.presenter;

import android.os.Handler;
import android.os.Message;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.transfer.model.UploadInfo;
import com.solnorio.remotecamera.presenter.contract.IUploadPresenter;
import com.solnorio.remotecamera.contract.UploadView;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;

import java.io.File;

/**
 * 远程升级文件
 */
public class UploadPresenter implements IUploadPresenter {
    private final UploadView view;
    /**
     * Process-wide repository singleton; each presenter calls init() on it in its constructor.
     */
    private DeviceRepository uploader;
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread running
     * start(), so start() needs a Looper thread such as the main thread.
     */
    private UploadHandler handler;

    // 1: firmware, 2: data file
    private int uploadType = 1;

    private UploadInfo uploadInfo;

    public UploadPresenter(UploadView view) {
        this.uploader = DeviceRepository.getInstance();
        uploader.init();
        this.view = AppUtils.requireNonNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void setUploadType(int type) {
        this.uploadType = type;
    }

    @Override
    public void stop() {
        // Only the handler registration is removed; handler and uploadInfo stay for the next
        // start().
        uploader.unregisterHandler("UploadPresenter_EventHandler");
    }

    @Override
    public void start() {
        // The handler and uploadInfo are reused across start() calls, so restarting resends the
        // same file and length measured the first time; a file that was missing then is looked
        // up again.
        if (handler == null) {
            handler = new UploadHandler(this);
        }

        if (uploadInfo == null || uploadInfo.totalLength <= 0) {
            uploadInfo = createUploadInfo();
        }

        // Registration and dispatch happen only for a file with positive length, so a missing file
        // reports failure without subscribing to repository events.
        if (uploadInfo.totalLength <= 0) {
            LogUtils.e("UploadPresenter", "升级文件不存在");
            view.uploadFailed(AppUtils.getString(R.string.file_not_exist));
            return;
        }

        uploader.registerHandler("UploadPresenter_EventHandler", handler);

        // 分发升级
        dispatchUpload();
    }

    @Override
    public int getUploadState() {
        // Returns 1 before start() has built an UploadInfo, otherwise the last status set by the
        // repository or by uploadFile().
        return uploadInfo == null ? 1 : uploadInfo.status;
    }

    @Override
    public void cancelUpload() {
        uploader.cancelPutFile();
    }

    @Override
    public void uploadFile() {
        // Expects uploadInfo from start(). Without a hotspot connection it sets status 6, the same
        // status the handler turns into uploadFailed().
        if (NetUtils.isHotspotConnected()) {
            uploader.putFile(uploadInfo);
        } else {
            uploadInfo.status = 6;
            view.uploadFailed("device not connect");
        }
    }

    public static class UploadHandler extends Handler {
        private final UploadPresenter presenter;

        UploadHandler(UploadPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored while the view is inactive, and nothing is replayed once it
            // becomes active again.
            if (presenter == null || !presenter.view.isActive()) {
                LogUtils.e("UploadPresenter", "handleMessage::mView == null || !mView.isActive()");
                return;
            }

            LogUtils.d("UploadPresenter", "handleMessage msg.what:" + msg.what);

            // Only message 1 carries an UploadInfo. Its status picks the view callback; for
            // example, status 4 forwards curProgress, narrowed to int, and remark to
            // updateProgress().
            switch (msg.what) {
                case 1:
                    UploadInfo info = (UploadInfo) msg.obj;
                    if (info == null) {
                        LogUtils.e("UploadPresenter", "handleMessage::info == null");
                        return;
                    }

                    switch (info.status) {
                        case 2:
                            presenter.view.verifyMD5();
                            break;

                        case 4:
                            presenter.view.updateProgress((int) info.curProgress, info.remark);
                            break;

                        case 5:
                            presenter.view.uploadSuccess();
                            break;

                        case 6:
                            presenter.view.uploadFailed(info.errorMsg);
                            break;

                        case 1:
                            presenter.view.startUpload((int) info.totalLength);
                            break;

                        default:
                            break;
                    }
                    break;

                case 2:
                    presenter.getUploadState();
                    break;

                default:
                    break;
            }
        }
    }

    private void dispatchUpload() {
        // Worked cases: with settings loaded and type 1, the file is sent at once. With settings
        // loaded, type 2 and no SD card, the SD card hint is shown and nothing is sent. With no
        // settings but a hotspot connection, this call only starts a session and requests
        // settings, sending no file. Otherwise it reports that no device is found.
        if (uploader.getSetting() != null) {
            if (uploadType == 1) {
                uploadFile();

            } else if (uploadType == 2) {
                // The data file is sent only when the device settings report an SD card.
                if (!DeviceRepository.getInstance().getSetting().isSDCard()) {
                    view.errorHintBreak(R.string.sdcard_hint);
                } else {
                    uploadFile();
                }
            }
        } else if (NetUtils.isHotspotConnected()) {
            uploader.startSession();
            uploader.getAllSettings();

        } else {
            view.uploadFailed(AppUtils.getString(R.string.no_device_brand));
        }
    }

    private UploadInfo createUploadInfo() {
        UploadInfo info = new UploadInfo();
        // Any type other than 1 takes the data-file branch here, while dispatchUpload() sends only
        // types 1 and 2.
        if (uploadType == 1) {
            info.filePathName = FileUtils.getFirmwarePath(AppConfig.getFirmwareVersion());
            // The destination is a fixed path on the device, the same whatever local version is
            // sent.
            info.dstPathName = "/tmp/SD0/Vendor_a12fw.bin";
            info.mode = 1;

        } else {
            info.filePathName = FileUtils.getDataFilePath(AppConfig.getDataVersion());
            info.dstPathName = "/tmp/SD0/edogdata.bin";
            info.mode = 2;
        }

        File file = new File(info.filePathName);
        // totalLength is set only when the file exists; otherwise it keeps its initial value, and
        // start() treats any value <= 0 as a missing file.
        if (file.exists()) {
            info.totalLength = file.length();
        }

        LogUtils.d("UploadPresenter", "lyc generateUploadInfo::fileName = " + info.fileName + ",dstPathName = " + info.dstPathName);
        return info;
    }
}
