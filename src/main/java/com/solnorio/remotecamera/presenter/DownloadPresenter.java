/*
 * Checks for and downloads updates of three kinds, chosen by updateType: the app package, device
 * firmware or a data file. start() hooks DownloadEventHandler into the update repository and
 * requests the update config. The replies come back as messages that either tell the view whether
 * an update is needed or, for firmware and data, compare versions and start or skip a download.
 * Status messages are cached in downloadInfo so getDownloadState() can report them, and romReady
 * covers a current file that is already on disk. updateType is read in start() and again whenever
 * a config reply arrives.
 */
package com.solnorio.remotecamera.presenter;

import android.os.Handler;
import android.os.Message;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.UpdatePresenter;
import com.solnorio.remotecamera.contract.UpdateView;
import com.solnorio.remotecamera.device.repository.UpdateRepository;
import com.solnorio.remotecamera.model.entity.UpdateEntity;
import com.solnorio.remotecamera.transfer.model.DownloadInfo;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadPresenter implements UpdatePresenter {

    private final UpdateRepository updateModel;

    private UpdateView view;

    private DownloadEventHandler handler;

    /**
     * 升级类型 -1:apk, 1:固件(DVR升级), 2:数据文件
     */
    private int updateType = -1;


    /**
     * Set when a config reply finds the firmware or data file already present and current; every
     * start() clears it.
     */
    private boolean romReady;

    /**
     * Latest task, either built by startDownload() or taken from a status message; null until
     * then, and null again after a failed build.
     */
    private DownloadInfo downloadInfo;

    /**
     * @param updateView the view used to display or control the progress of updating. Can not be null.
     */
    public DownloadPresenter(UpdateView updateView) {
        this.updateModel = UpdateRepository.getInstance();
        AppUtils.requireNonNull(updateView);
        this.view = updateView;
        this.view.setPresenter(this);
    }

    @Override
    public int getDownloadState() {
        // Without a task, the result is 5 when romReady is set, which is the status the handler
        // treats as a finished download, and 0 otherwise.
        if (downloadInfo != null) {
            LogUtils.d("DownloadPresenter", "getDownloadState:" + downloadInfo.status);
            return downloadInfo.status;
        }
        return romReady ? 5 : 0;
    }

    @Override
    public void stop() {
        updateModel.clearHandler();
    }

    @Override
    public void start() {

        // Created once and handed to the repository again on each start().
        if (handler == null) {
            handler = new DownloadEventHandler(this);
        }

        updateModel.setHandler(handler);
        // For firmware or data, the view enters its download state at once with a total of 100,
        // before any real size is known.
        if(updateType != -1) {
            view.onStartDownload(100);
        }
        // Reset so that a file found ready earlier is checked again against the next config reply.
        romReady = false;
        LogUtils.d("DownloadPresenter", "start..mUpdateType = " + updateType);
        checkUpdate(false);
    }

    public static class DownloadEventHandler extends Handler {
        private DownloadPresenter presenter;
        /**
         * Pattern "0" formats the percentage with no decimal places.
         */
        private DecimalFormat percentFormat = new DecimalFormat("0");

        DownloadEventHandler(DownloadPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored while the view is inactive, so status updates received then
            // never reach downloadInfo.
            if (presenter != null && presenter.view != null && presenter.view.isActive()) {

                switch (msg.what) {
                    case 1:
                        // download state update
                        DownloadInfo info = (DownloadInfo) msg.obj;
                        if (info == null) {
                            return;
                        }
                        // Kept so getDownloadState() reflects the latest status.
                        presenter.downloadInfo = info;

                        handleDownload(info);
                        break;
                    case 5:
                        ToastUtils.showShortToastByResId(R.string.network_error_hint);
                        presenter.view.onDownloadFailed(AppUtils.getString(R.string.network_error_hint));
                        break;
                    case 2:
                        // Acts only for the apk type: a newer version shows the update notes and
                        // reports that an update is needed; otherwise the view is told none is
                        // needed and a toast says the version is current.
                        if (presenter.updateType == -1) {
                            //-1:apk
                            UpdateEntity entity = presenter.updateModel.getUpdateEntity();
                            if (AppUtils.isNewerVersion(entity.getApkVersionCode())) {
                                presenter.view.showUpdateDialog(entity.getApkUpdateInfo());
                                presenter.view.onNeedUpdate(true);
                            } else {
                                presenter.view.onNeedUpdate(false);
                                ToastUtils.showShortToastByResId(R.string.cur_version_is_new);
                            }
                        }
                        break;
                    case 3:
                        UpdateEntity entity = presenter.updateModel.getUpdateEntity();
                        // A reply without an entity is ignored; otherwise the branch depends on
                        // updateType, with default covering apk and any type not listed.
                        if (entity != null) {
                            switch (presenter.updateType) {
                                default:
                                    LogUtils.d("DownloadPresenter", "entity.getApkVersionCode() = " + entity.getApkVersionCode());
                                    if (AppUtils.isNewerVersion(entity.getApkVersionCode())) {
                                        presenter.view.onNeedUpdate(true);
                                    } else {
                                        presenter.view.onNeedUpdate(false);
                                        ToastUtils.showShortToastByResId(R.string.cur_version_is_new);
                                    }
                                    break;
                                //1:固件(DVR升级)
                                case 1:
                                    // The local copy is looked up under the configured firmware
                                    // version, while buildDownloadInfo saves under the entity's
                                    // version code.
                                    String savePath = FileUtils.getFirmwarePath(AppConfig.getFirmwareVersion());
                                    File dataFile = new File(savePath);
                                    // When isLessThan holds for the configured and entity
                                    // versions, any local file is deleted and a download starts;
                                    // otherwise a download starts only if the file is missing, and
                                    // an existing file sets romReady and is reported as a success.
                                    if (AppUtils.isLessThan(AppConfig.getFirmwareVersion(), entity.getDvrRomVersionCode())) {
                                        if (dataFile.exists()) {
                                            dataFile.delete();
                                        }
                                        presenter.startDownload();
                                    } else {
                                        if (!dataFile.exists()) {
                                            presenter.startDownload();
                                        } else {
                                            presenter.romReady = true;
                                            presenter.view.onDownloadSuccess(savePath);
                                        }
                                    }

                                    break;
                                //2:数据文件
                                case 2:
                                    savePath = FileUtils.getDataFilePath(AppConfig.getDataVersion());
                                    dataFile = new File(savePath);
                                    // Same decision as the firmware branch, using the data
                                    // version, the data file path and the data version code.
                                    if (AppUtils.isLessThan(AppConfig.getDataVersion(), entity.getDataRomVersionCode())) {
                                        if (dataFile.exists()) {
                                            dataFile.delete();
                                        }
                                        presenter.startDownload();
                                    } else {
                                        if (!dataFile.exists()) {
                                            presenter.startDownload();
                                        } else {
                                            presenter.romReady = true;
                                            presenter.view.onDownloadSuccess(savePath);
                                        }

                                    }

                                    break;

                            }
                        }
                        break;
                }
            }
        }

        private void handleDownload(DownloadInfo mDownloadInfo) {
            // Statuses 0 and 6 are only logged and change nothing on the view.
            switch (mDownloadInfo.status) {
                case 0:
                    LogUtils.d("DownloadPresenter", "changeDownloadState:STATE_UNDOWNLOAD");
                    break;

                case 1:
                    LogUtils.d("DownloadPresenter", "changeDownloadState:STATE_START_DOWNLOAD");
                    presenter.view.onStartDownload((int) mDownloadInfo.totalLength);
                    break;

                case 3:
                    LogUtils.d("DownloadPresenter", "changeDownloadState:STATE_PAUSE_DOWNLOAD");
                    presenter.view.onDownloadFailed(AppUtils.getString(R.string.download_pause));
                    break;

                case 4:
                    LogUtils.d("DownloadPresenter", "changeDownloadState:STATE_DOWNLOAD_FAILED");
                    presenter.view.onDownloadFailed(mDownloadInfo.errorMsg);
                    break;

                case 6:
                    LogUtils.d("DownloadPresenter", "changeDownloadState:STATE_DOWNLOAD_STOP");
                    break;

                case 2:
                    // Percent is curProgress divided by totalLength, times 100, formatted without
                    // decimals: 512 of 2048 bytes gives "25%".
                    presenter.view.onUpdateProgress((int) mDownloadInfo.curProgress, percentFormat.format((float) ((double) mDownloadInfo.curProgress / mDownloadInfo.totalLength * 100.0)) + "%",
                            (int)mDownloadInfo.totalLength );
                    break;

                case 5:
                    LogUtils.d("DownloadPresenter", "changeDownloadState:STATE_DOWNLOAD_END");
                    presenter.view.onDownloadSuccess(mDownloadInfo.savePath);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void startDownload() {
        // The field is overwritten even with null, so a failed build also clears any earlier
        // status.
        downloadInfo = buildDownloadInfo();
        if (downloadInfo == null) {
            // Only the view is touched here; no transfer starts, and buildDownloadInfo has already
            // asked for the config again.
            view.onStartDownload(100);
            return;
        }
        LogUtils.d("DownloadPresenter", "startDownload::" + downloadInfo.downloadUrl);

        if (NetUtils.isNetworkConnected()) {
            view.onStartDownload((int) downloadInfo.totalLength);
            updateModel.startDownload(downloadInfo);
            LogUtils.d("DownloadPresenter", "mDownloadInfo.status = " + downloadInfo.status);
        } else {
            // Status 4 marks failure so getDownloadState() reports it without a download attempt.
            downloadInfo.status = 4;
            view.onDownloadFailed(AppUtils.getString(R.string.network_error_hint));
        }
    }

    private DownloadInfo buildDownloadInfo() {
        DownloadInfo downloadInfo;
        UpdateEntity entity = updateModel.getUpdateEntity();
        // The apk URL is checked for every update type; if it or the entity is missing, the config
        // is requested again with false and null is returned.
        if (entity == null || entity.getApkUrl() == null) {
            LogUtils.warn("DownloadPresenter", "entity == null || entity.getApkUrl() == null");
            updateModel.fetchUpdateConfig(false);
            return null;
        }
        downloadInfo = new DownloadInfo();
        if(updateType == 1) {
            LogUtils.d("DownloadPresenter", "下载固件");
            downloadInfo.downloadUrl = entity.getRomUrl();
            downloadInfo.savePath = FileUtils.getFirmwarePath(entity.getDvrRomVersionCode());
        } else if(updateType == 2) {
            LogUtils.d("DownloadPresenter", "下载数据");
            downloadInfo.savePath = FileUtils.getDataFilePath(entity.getDataRomVersionCode());
            downloadInfo.downloadUrl = entity.getDataUrl();
        } else {
            // Example: version code 12 gives the RemoteCamera dir, a separator, then
            // RemoteCamera12.Apk.
            downloadInfo.downloadUrl = entity.getApkUrl();
            downloadInfo.savePath = FileUtils.getRemoteCameraDir() + File.separator + "RemoteCamera" + entity.getApkVersionCode() + ".Apk";
        }
        LogUtils.d("DownloadPresenter", "generateDownloadInfo::info.savePath =" + downloadInfo.savePath);
        return downloadInfo;
    }

    @Override
    public void setUpdateType(int upgradeType) {
        // Only records the type; startDownload() or the config reply starts the transfer.
        updateType = upgradeType;
    }

    @Override
    public void cancelDownload() {
        updateModel.stopDownload();
    }

    @Override
    public void checkUpdate(boolean needUpdate) {
        LogUtils.d("DownloadPresenter", "checkVersion::" + needUpdate);
        // Passes the flag straight to the repository; start() always passes false.
        updateModel.fetchUpdateConfig(needUpdate);
    }
}
