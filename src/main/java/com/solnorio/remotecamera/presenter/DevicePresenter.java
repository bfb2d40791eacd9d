/*
 * Drives a camera screen from a device repository. User actions on the view are forwarded as
 * repository calls, and replies come back as Message objects to DeviceEventHandler, which updates
 * the view. start() creates that handler and registers it with the repository under the same tag
 * that buildMediaTask writes into each download task. When a photo or short video succeeds, the
 * handler parses the JSON reply, builds a download task for that file, asks the repository to
 * fetch it, and then maps the download statuses to view callbacks. A static reconnect counter,
 * shared by all instances, limits automatic reconnects after disconnection messages.
 */
package com.solnorio.remotecamera.presenter;

import android.os.Handler;
import android.os.Message;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.CameraPresenter;
import com.solnorio.remotecamera.contract.CameraView;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.model.entity.DeviceEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.protocol.message.MediaListManager;
import com.solnorio.remotecamera.transfer.model.DeviceDownloadInfo;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class DevicePresenter implements CameraPresenter {

  private final DeviceRepository deviceModel;

  private final CameraView view;

  private DeviceEventHandler eventHandler;

  /**
   * Counts automatic reconnect attempts. It is static, so every DevicePresenter shares it and a
   * new instance does not reset it; only a what 0 message sets it back to zero.
   */
  private static int reconnectCount;

  /**
   * Initialises the shared repository before validating the view, then binds this presenter to the
   * view.
   */
  public DevicePresenter(CameraView view) {
    deviceModel = DeviceRepository.getInstance();
    deviceModel.init();
    AppUtils.requireNonNull(view);
    this.view = view;
    this.view.setPresenter(this);
  }

  /**
   * Requests all settings, then the DVR state; the handler also calls this to retry after a
   * disconnection message.
   */
  public void connect() {

    deviceModel.getAllSettings();
    deviceModel.getDvrState();
  }

  @Override
  public void refreshState() {
    deviceModel.getDvrState();
  }

  @Override
  public void shortVideo() {
    deviceModel.takeVideo();
  }

  @Override
  public void switchSDCard() {
  }

  @Override
  public void recordVideo() {
    deviceModel.startRecord();
  }

  @Override
  public void disconnect() {
    NetUtils.disconnectWifi();
  }

  @Override
  public void stop() {
    // Tears down through the repository only; eventHandler stays set and is reused by the next
    // start().
    deviceModel.destroy();
  }

  @Override
  public void start() {
    // The handler is created once and registered again under the same tag on every start().
    if (eventHandler == null) {
      eventHandler = new DeviceEventHandler(this);
    }
    LogUtils.d("DevicePresenter", "dev start");
    deviceModel.registerHandler("DevicePresenter_EventHandler", eventHandler);

    // With the hotspot up, the connect view is shown at once only if the repository already
    // reports a connection, but connect() runs either way so settings and state are requested.
    if (NetUtils.isHotspotConnected()) {
      LogUtils.d("DevicePresenter", "dev start2");
      if (deviceModel.isConnected()) {
        view.showConnectView();
      }
      connect();
    } else {
      LogUtils.d("DevicePresenter", "dev start3");
      view.showDisConnectView();
    }
  }

  @Override
  public void takePicture() {
    deviceModel.takePicture();
  }

  @Override
  public void switchAudio() {
    DeviceEntity.Setting setting = deviceModel.getSetting();
    if (setting != null && setting.getMic() != null) {
      // Toggles the mic: when audio is recorded it sends "0", otherwise "1". Without a setting or
      // mic value, nothing is sent and a toast asks the user to connect.
      deviceModel.setSetting("mic", setting.isAudioRecord() ? "0" : "1");
    } else {
      ToastUtils.showShortToastByResId(R.string.please_connect_device);
    }
  }

  @Override
  public boolean isConnected() {
    return deviceModel.isConnected();
  }

  @Override
  public void cancelDownload() {
    deviceModel.cancelGetFile();
  }

  /**
   * Turns repository message codes into view calls, keeping shortVideoRunning between messages so
   * the progress chain can tell a live recording from a leftover tick.
   */
  public static class DeviceEventHandler extends Handler {
    private DevicePresenter presenter;
    private boolean shortVideoRunning;

    DeviceEventHandler(DevicePresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
      // Every message is dropped while the view is inactive, delayed progress ticks included,
      // which ends a short video chain without a failure callback.
      if (presenter != null && presenter.view != null && presenter.view.isActive()) {
        switch (msg.what) {
          case 1:
          case 2:
            LogUtils.d("DevicePresenter", "MSG_DISCONNECTED");
            // The disconnect view is shown only when both the repository and the hotspot report no
            // link.
            if (!presenter.deviceModel.isConnected() && !NetUtils.isHotspotConnected()) {
              presenter.view.showDisConnectView();
            }
            // Retries at most three times: with reconnectCount at 0, 1 and 2 the toast shows
            // attempts 1, 2 and 3 and connect() runs; after that only the text in obj, if any, is
            // shown until a what 0 message resets the count.
            if (NetUtils.isHotspotConnected()) {
              if (reconnectCount < 3) {
                ToastUtils.showShortToast(
                    String.format(AppUtils.getString(R.string.auto_connect), (reconnectCount + 1)));
                presenter.connect();
                reconnectCount++;
              } else {
                if (msg.obj != null) {
                  ToastUtils.showShortToast((String) msg.obj);
                }
              }
            }
            break;
          case 0:
            LogUtils.d("DevicePresenter", "MSG_CONNECTED");
            presenter.view.showConnectView();
            reconnectCount = 0;
            break;
          case 3:
            // device settings received
            DeviceEntity.Setting setting = (DeviceEntity.Setting) msg.obj;
            presenter.view.changeAudioState(setting.isAudioRecord());
            presenter.view.changeRecordState(setting.isRecord());
            presenter.view.changeSDCardState(setting.isSDCard());
            presenter.view.updateDevicePreviewState(setting.isPreview());
            break;
          case 4:
            // one step of the short video progress, re-posted every second
            int progress = msg.arg1;
            // Only a tick with arg1 equal to 1 starts the chain; a tick arriving with the flag
            // cleared updates the view once and cancels any pending ticks.
            if (progress == 1) {
              shortVideoRunning = true;
            }
            presenter.view.updateShortVideoProgress(progress);
            // Trace: starting at 1, ticks 2 through 16 follow one second apart, so a recording
            // with no result fails about 15 seconds after the first tick.
            if (shortVideoRunning && progress < 16) {
              Message delayMessage = Message.obtain(this, 4);
              delayMessage.arg1 = progress + 1;
              sendMessageDelayed(delayMessage, 1000);
            } else {
              if (shortVideoRunning) {
                shortVideoRunning = false;
                // no result arrived before the last step
                presenter.view.updateShortVideoFailed(AppUtils.getString(R.string.connect_timeout));
              }
              removeMessages(4);
            }
            break;
          case 6:
            shortVideoRunning = false;
            presenter.view.updateShortVideoFailed((String) msg.obj);
            removeMessages(4);
            break;
          case 5:
            // Clears the flag but leaves the pending tick queued; when that tick arrives it sees
            // the flag cleared, updates the view once and removes further ticks without reporting
            // failure.
            shortVideoRunning = false;
            presenter.view.updateShortVideoSuccess();

            JSONObject jsonObject = (JSONObject) msg.obj;
            try {
              // A missing key, or a time that dateTimeFormat cannot parse, jumps to the catch,
              // which logs and saves the raw JSON and starts no download.
              String fileName = jsonObject.getString("param");
              int fileSize = jsonObject.getInt("size");
              String date = jsonObject.getString("time");

              LogUtils.d("DevicePresenter", "拍小视频成功:" + fileName + ", size =" + fileSize);
              DeviceDownloadInfo downloadInfo =
                  presenter.buildMediaTask(fileName, fileSize, MediaListManager.dateTimeFormat.parse(date).getTime());
              DeviceRepository.getInstance().getFile(downloadInfo);
            } catch (Exception e) {
              LogUtils.error("DevicePresenter", "拍小视频返回解析失败", e);
              LogUtils.saveLog(new Date().toString() + "\n拍小视频返回解析失败", jsonObject.toString());
            }

            break;
          case 8:
            presenter.view.takePictureFailed((String) msg.obj);
            break;
          case 7:
            // Follows the same parse-and-download path as the short video success case; only the
            // view callback and the log text differ.
            presenter.view.takePictureSuccess();

            jsonObject = (JSONObject) msg.obj;
            try {
              String fileName = jsonObject.getString("param");
              int fileSize = jsonObject.getInt("size");
              String date = jsonObject.getString("time");

              LogUtils.d("DevicePresenter", "拍照成功:" + fileName + ", size =" + fileSize);

              DeviceDownloadInfo downloadInfo =
                  presenter.buildMediaTask(fileName, fileSize, MediaListManager.dateTimeFormat.parse(date).getTime());
              DeviceRepository.getInstance().getFile(downloadInfo);
            } catch (Exception e) {
              LogUtils.error("DevicePresenter", "拍照返回解析失败", e);
              LogUtils.saveLog(new Date().toString() + "\n拍照返回解析失败", jsonObject.toString());
            }

            break;

          case 101:
            // download state update
            DeviceDownloadInfo mDownloadInfo = (DeviceDownloadInfo) msg.obj;

            // A null payload returns at once instead of reaching the break.
            if (mDownloadInfo == null) {
              return;
            }

            handleDownload(mDownloadInfo);
            break;

          default:
            break;
        }
      }
    }

    private void handleDownload(DeviceDownloadInfo mDownloadInfo) {
      // Status -1 is the value buildMediaTask gives a new task, so it is shown as a start, the
      // same as 0.
      switch (mDownloadInfo.status) {
        case -1:
        case 0:
          LogUtils.d("DevicePresenter", "STATE_START_DOWNLOAD ");
          presenter.view.onDownloadStart(mDownloadInfo.remSize, AppUtils.getString(R.string.downloading_file));
          break;

        case 2:
          String errMsg = AppUtils.getString(R.string.download_fail_and_rep) + mDownloadInfo.errorMsg;
          presenter.view.onDownloadFailed(errMsg);
          break;

        case 1:
          // At 100% the file may already be stored in MediaDao under savePath, in which case
          // success is reported without waiting for a later status.
          if (mDownloadInfo.curProgressPercent.equals("100%") && MediaDao.getInstance().existsByPath(mDownloadInfo.savePath)) {
            LogUtils.d("DevicePresenter", "下载中，但是MD5先返回，数据已加入数据库");
            presenter.view.onDownloadSuccess();
          } else {
            presenter.view.onDownloading(mDownloadInfo.curProgress, mDownloadInfo.curProgressPercent);
          }
          break;

        case 3:
          presenter.view.onDownloadMsgUpdate(AppUtils.getString(R.string.download_completed_adj_md5));
          break;

        case 4:
        case 5:
          LogUtils.d("DevicePresenter", "STATE_DOWNLOAD_END :" + mDownloadInfo.savePath);
          presenter.view.onDownloadSuccess();
          break;

        // Matches the status buildMediaTask sets when the file is larger than the available
        // storage.
        case 6:
          errMsg = AppUtils.getString(R.string.sdcard_no_available);
          presenter.view.onDownloadFailed(errMsg);
          break;

        case 7:
          presenter.view.onDownloadSuccess();
          break;

        default:
          break;
      }
    }
  }

  /**
   * Builds one download task and its MediaEntity for a file named in a device reply; the remote
   * path is always /tmp/SD0/ followed by the given name.
   */
  private DeviceDownloadInfo buildMediaTask(String fileName, int size, long date) {

    DeviceDownloadInfo deviceDownloadInfo = new DeviceDownloadInfo();
    MediaEntity entity = new MediaEntity();

    entity.date = date;
    String path = "/tmp/SD0/" + fileName;
    entity.remotePath = path;
    deviceDownloadInfo.downloadUrl = path;
    // Example: fileName "a/b.mp4" gives path "/tmp/SD0/a/b.mp4" and name "b.mp4".
    entity.name = path.substring(path.lastIndexOf("/") + 1);

    deviceDownloadInfo.handlerTag = "DevicePresenter_EventHandler";
    deviceDownloadInfo.status = -1;
    deviceDownloadInfo.fileCount = 1;

    // The extension test ignores case, so ".JPG" counts as a photo; every other extension is
    // handled as a video.
    if (fileName.toLowerCase().endsWith(".jpg")) {
      entity.mediaType = MediaEntity.SNAP_PHOTO;
      // The local name is the date in milliseconds joined directly to the name: date 1000 and name
      // IMG.jpg give the pictures dir, a separator, then 1000IMG.jpg.
      entity.localPath =
          (deviceDownloadInfo.savePath = FileUtils.getPicturesDir() + File.separator + entity.date + entity.name);
    } else {
      entity.localPath =
          (deviceDownloadInfo.savePath = FileUtils.getMoviesDir() + File.separator + entity.date + entity.name);
      entity.mediaType = MediaEntity.SNAP_VIDEO;
      entity.duration = 16000;
      entity.setResolution(1);
      // For videos the device time has already gone into the save path above, and only then is
      // entity.date replaced with the current time.
      entity.date = System.currentTimeMillis();
    }

    deviceDownloadInfo.totalLength = size;
    deviceDownloadInfo.allVideoSize = entity.size = size;

    deviceDownloadInfo.sdCardAvailSize = FileUtils.getAvailableStorageBytes();

    // Status 6 is set here, but the task is still returned, and the handler still passes it to
    // getFile.
    if (deviceDownloadInfo.allVideoSize > deviceDownloadInfo.sdCardAvailSize) {
      deviceDownloadInfo.status = 6;
    }

    deviceDownloadInfo.entity = entity;

    return deviceDownloadInfo;
  }
}
