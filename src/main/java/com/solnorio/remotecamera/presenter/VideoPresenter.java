/*
 * Drives download, sharing and deletion of one selected media entry for a RemoteMediaView.
 * Requests to the shared DeviceRepository carry the tag "VideoPresenter_EventHandler", and the
 * VideoHandler registered under that tag in start() turns their status messages into view calls.
 * Local deletions report back instead through an OnDeleteListener on LocalDataRepository. The
 * downloading and deleting flags allow one download and one deletion at a time. Every action needs
 * a selection from selectMedia().
 */
package com.solnorio.remotecamera.presenter;

import android.os.Handler;
import android.os.Message;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.protocol.message.MediaListManager;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.device.repository.LocalDataRepository;
import com.solnorio.remotecamera.transfer.model.DeviceDownloadInfo;
import com.solnorio.remotecamera.transfer.model.FileEntry;
import com.solnorio.remotecamera.share.ShareUtils;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.contract.RemoteMediaPresenter;
import com.solnorio.remotecamera.contract.RemoteMediaView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;

public class VideoPresenter implements RemoteMediaPresenter {
    private final RemoteMediaView view;
    private DeviceRepository model;
    /**
     * Created in start() and set to null in stop(); its messages are handled on the thread whose
     * Looper was current when it was built.
     */
    private VideoHandler handler;

    /**
     * Current selection: a successful remote delete resets it to null, while a successful local
     * delete keeps it.
     */
    private MediaEntity mediaEntity;

    /**
     * Set before the first download message is sent; cleared by download statuses 2, 4, 5, 6 and 7
     * or by a disconnect message.
     */
    private boolean downloading;
    /**
     * Shared by remote and local deletion, so neither can begin while the other is pending.
     */
    private boolean deleting;

    public VideoPresenter(RemoteMediaView view) {
        this.model = DeviceRepository.getInstance();
        model.init();

        this.view = AppUtils.requireNonNull(view);
        this.view.setPresenter(this);

        // The delete listener is added here and again in start(), as stop() removes it.
        LocalDataRepository.getInstance().addDeleteListener(deleteListener);
    }

    public static class VideoHandler extends Handler {
        private final VideoPresenter presenter;

        VideoHandler(VideoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored while the view is inactive.
            if (presenter == null || presenter.view == null || !presenter.view.isActive()) {
                return;
            }

            // what 1 is a download event, 0 a remote delete event and -1 a disconnect.
            switch (msg.what) {
                case 1: {
                    DeviceDownloadInfo info = (DeviceDownloadInfo) msg.obj;
                    if (info == null) {
                        // A message with no payload (as sent by downloadFile) builds a fresh
                        // download request from the selected media.
                        info = presenter.createDownloadInfo();
                    }

                    handleDownloadMessage(info);
                    break;
                }

                case 0: {
                    FileEntry entry = (FileEntry) msg.obj;
                    if (entry == null) {
                        return;
                    }

                    handleDeleteMessage(entry);
                    break;
                }

                case -1: {
                    // 设备离线
                    ToastUtils.showShortToastByResId(R.string.disconnect);
                    // Both flags are cleared, whichever request was pending, so the user can try
                    // again after reconnecting.
                    presenter.deleting = false;
                    presenter.downloading = false;
                    presenter.view.onDisconnected();
                    break;
                }

                default: {
                    break;
                }
            }
        }

        private void handleDownloadMessage(DeviceDownloadInfo info) {
            // Worked flow: createDownloadInfo() returns status -1, which calls getFile(). Later
            // statuses 0, 1 and 3 only update the view. Statuses 4, 5 and 7 count as success, and
            // 2 and 6 as failure; those five end the download.
            switch (info.status) {
                case -1: {
                    // download
                    presenter.model.getFile(info);
                    break;
                }

                case 1: {
                    presenter.view.onDownloading(info.curProgress, info.curProgressPercent);
                    break;
                }

                case 0: {
                    presenter.view.onDownloadStart(info.remSize, AppUtils.getString(R.string.download_video_ing));
                    break;
                }

                case 4:
                case 5: {
                    // Status 4 is also set locally by createDownloadInfo() when the file is
                    // already on the phone and recorded in the database, so success is reported
                    // without a transfer.
                    presenter.mediaEntity.isDownloaded = true;
                    presenter.view.onDownloadSuccess(presenter.mediaEntity);
                    presenter.downloading = false;
                    break;
                }

                case 7: {
                    presenter.mediaEntity.isDownloaded = true;
                    presenter.view.onDownloadSuccess(presenter.mediaEntity);
                    presenter.downloading = false;
                    break;
                }

                case 2: {
                    presenter.downloading = false;
                    // The repository's errorMsg is appended directly after the localized failure
                    // text.
                    presenter.view.onDownloadFailed(AppUtils.getString(R.string.download_fail_and_rep) + info.errorMsg);
                    break;
                }

                case 6: {
                    presenter.view.onDownloadFailed(AppUtils.getString(R.string.sdcard_no_available));
                    presenter.downloading = false;
                    break;
                }

                case 3: {
                    presenter.view.onDownloadMsgUpdate(AppUtils.getString(R.string.download_completed_adj_md5));
                    break;
                }

                default:
                    break;
            }
        }

        private void handleDeleteMessage(FileEntry entry) {
            // Remote delete states: 0 shows loading for entry.path, 1 and 3 succeed, and 2 fails
            // with entry.remark.
            switch (entry.state) {
                case 1:
                case 3: {
                    // The whole cached remote media list is cleared, so it no longer holds the
                    // deleted entry.
                    MediaListManager.getInstance().clearAll();
                    presenter.view.hideDelFileLoading();
                    presenter.view.onDeleteSuccess(presenter.mediaEntity);
                    presenter.deleting = false;
                    // The selection is dropped here, so the next action needs a new selectMedia()
                    // call.
                    presenter.mediaEntity = null;
                    break;
                }

                case 2: {
                    presenter.view.hideDelFileLoading();
                    presenter.view.onDeleteFailed(entry.remark);
                    presenter.deleting = false;
                    break;
                }

                case 0: {
                    presenter.view.showDelFileLoading(entry.path);
                    break;
                }

                default:
                    break;
            }
        }
    }

    private DeviceDownloadInfo createDownloadInfo() {
        DeviceDownloadInfo info = new DeviceDownloadInfo();
        info.handlerTag = "VideoPresenter_EventHandler";

        // Worked example: a 500 MB video with 300 MB free sets status 6. If that file already
        // exists locally with a database record, the later check overrides it with 4.
        info.allVideoSize = mediaEntity.size;

        // 初始化
        info.status = -1;
        info.sdCardAvailSize = FileUtils.getAvailableStorageBytes();
        if (info.allVideoSize > info.sdCardAvailSize) {
            // 手机空间不足
            info.status = 6;
        }

        info.entity = mediaEntity;

        info.fileCount = 1;
        info.downloadUrl = mediaEntity.remotePath;
        // size is narrowed to int for totalLength, while allVideoSize keeps the full long value.
        info.totalLength = (int) mediaEntity.size;
        info.savePath = mediaEntity.localPath;

        File file = new File(info.savePath);
        if (file.exists()) {
            // 判断本地是否存在记录
            if (MediaDao.getInstance().existsByPath(info.savePath)) {
                info.status = 4;
            } else {
                // A local file with no database record is deleted, and the status stays -1 (or 6),
                // so the handler goes on to a fresh download or a space error.
                file.delete();
            }
        }

        return info;
    }

    private FileEntry createDeleteRequest() {
        FileEntry request = new FileEntry();
        request.path = mediaEntity.remotePath;
        // The tag matches the one the handler is registered under in start().
        request.handlerTag = "VideoPresenter_EventHandler";
        request.count = 1;
        return request;
    }

    @Override
    public void deleteRemoteFile() {
        if (mediaEntity == null) {
            ToastUtils.showShortToastByResId(R.string.please_selector_video);
            return;
        }

        // Checked before the flag is set, so a second request while one is pending only shows a
        // toast.
        if (deleting) {
            ToastUtils.showShortToast(AppUtils.getString(R.string.file_deleting));
            return;
        }

        deleting = true;
        FileEntry entry = createDeleteRequest();
        model.deleteFile(entry);
    }

    @Override
    public void shareVideo() {
        if (mediaEntity == null) {
            ToastUtils.showShortToastByResId(R.string.please_selector_video);
            return;
        }

        // Passes the local copy's path, not the remote one.
        ShareUtils.shareVideo(mediaEntity.localPath);
    }

    @Override
    public boolean hasSelection() {
        return mediaEntity != null;
    }

    @Override
    public void downloadFile() {
        if (mediaEntity == null) {
            ToastUtils.showShortToastByResId(R.string.please_selector_video);
            return;
        }

        if (!downloading) {
            downloading = true;
            // The view learns the start and the selected size before any repository status
            // arrives.
            view.onDownloadStart((int) mediaEntity.size, AppUtils.getString(R.string.download_video_ing));
            // The empty message makes createDownloadInfo() run on the handler's thread. This needs
            // start() to have created the handler since the last stop().
            handler.sendEmptyMessage(1);
        } else {
            ToastUtils.showShortToast(AppUtils.getString(R.string.downloading_file));
        }
    }

    @Override
    public void deleteLocalFile() {
        if (mediaEntity == null) {
            ToastUtils.showShortToastByResId(R.string.please_selector_video);
            return;
        }

        if (deleting) {
            ToastUtils.showShortToast(AppUtils.getString(R.string.file_deleting));
            return;
        }

        deleting = true;
        view.showDelFileLoading(mediaEntity.localPath);

        // The outcome comes back through deleteListener, not through the handler.
        LocalDataRepository.getInstance().deleteMedia(mediaEntity);
    }

    @Override
    public void stop() {
        model.unregisterHandler("VideoPresenter_EventHandler");
        // With the handler gone, a later downloadFile() needs start() first.
        handler = null;

        LocalDataRepository.getInstance().removeDeleteListener(deleteListener);
    }

    @Override
    public void start() {
        if (handler == null) {
            handler = new VideoHandler(this);
        }

        // Keyed by the same tag placed on every download and delete request.
        model.registerHandler("VideoPresenter_EventHandler", handler);
        LocalDataRepository.getInstance().addDeleteListener(deleteListener);
    }

    @Override
    public void cancelDownload() {
        // The downloading flag stays set until the handler receives a terminal status or a
        // disconnect message.
        model.cancelGetFile();
    }

    @Override
    public void selectMedia(MediaEntity entity) {
        // Changing the selection while a download or delete is pending changes which entity the
        // later messages update.
        mediaEntity = entity;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private LocalDataRepository.OnDeleteListener deleteListener = new LocalDataRepository.OnDeleteListener() {

        @Override
        public void onDeleteSuccess() {
            // The flag is cleared at once on the listener's thread, while the view updates are
            // posted to the UI thread.
            deleting = false;
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.isActive()) {
                        // Unlike a remote delete, mediaEntity is not reset here.
                        view.onDeleteSuccess(mediaEntity);
                        view.hideDelFileLoading();
                    }
                }
            });
        }

        @Override
        public void onDeleteError(int sum, int errorCount) {
            deleting = false;
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.isActive()) {
                        view.onDeleteFailed(AppUtils.getString(R.string.delete_failed));
                        view.hideDelFileLoading();
                    }
                }
            });
        }

        @Override
        public void onProgress(int sum, int current) {
        }
    };
}
