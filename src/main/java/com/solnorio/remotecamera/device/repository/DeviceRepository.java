/*
 * Keeps the app's single link to a camera: a command socket on port 7878 and a data socket on port
 * 8787, both at the configured camera host. Public request methods queue work on one single-thread
 * executor. Each task connects the command socket if needed, plus the data socket for transfers,
 * records the upload, download, delete or list request in a field, and sends the command. Replies
 * reach onError, registered on the command client, which splits them by event number into error,
 * command and file handlers, and onEvent, registered on the data client. Both update the stored
 * request and forward it to Android Handlers registered by tag. init must run before any request;
 * destroy tears everything down; and an EventBus WiFi change drops the link and fails pending
 * requests.
 */
package com.solnorio.remotecamera.device.repository;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.wifi.WifiMessage;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.protocol.message.MediaListManager;
import com.solnorio.remotecamera.transfer.model.DeviceDownloadInfo;
import com.solnorio.remotecamera.transfer.model.FileEntry;
import com.solnorio.remotecamera.transfer.model.UploadInfo;
import com.solnorio.remotecamera.device.connection.DeviceCommand;
import com.solnorio.remotecamera.device.connection.DeviceFileStream;
import com.solnorio.remotecamera.device.connection.ErrorListener;
import com.solnorio.remotecamera.device.connection.EventListener;
import com.solnorio.remotecamera.model.entity.DeviceEntity;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter.ChangeWifiPresenterImpl;
import com.solnorio.remotecamera.presenter.DevicePresenter;
import com.solnorio.remotecamera.presenter.UploadPresenter;
import com.solnorio.remotecamera.presenter.VideoPresenter;
import com.solnorio.remotecamera.presenter2.FileCallback;
import com.solnorio.remotecamera.presenter2.RemoteFilePresenter;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRepository implements ErrorListener, EventListener {
    /**
     * Lazily created process-wide instance; see getInstance.
     */
    private static DeviceRepository instance;
    private static final String TAG = "DeviceRepository";
    /**
     * Command socket client, created by init and nulled by destroy. Its listener callbacks arrive
     * in onError.
     */
    private DeviceCommand commandClient;
    /**
     * Data socket client for file streams. Its progress and completion callbacks arrive in
     * onEvent.
     */
    private DeviceFileStream dataClient;
    /**
     * One Setting object that is updated in place and passed to handlers as the event 3 payload,
     * so receivers share this same object.
     */
    private DeviceEntity.Setting setting = new DeviceEntity.Setting();
    /**
     * SSID the link should be on. init sets it, falling back to a placeholder when the current
     * SSID is null, and WiFi change events replace it. connectToCmd compares against it, so it
     * must be non-null before any request runs.
     */
    private String requestedSsid;
    /**
     * SSID for which the command socket was last connected. It is null after disconnect, and
     * connectToCmd uses it to skip reconnecting.
     */
    private String connectedSsid;
    /**
     * Single-thread executor, so queued requests run strictly one at a time in submission order,
     * and a blocking socket call delays everything queued after it.
     */
    private ExecutorService executor;
    /**
     * Formats percentages with no decimals, and also serves as the lock that guards the handlers
     * map in every register, unregister and notify path.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0");
    /**
     * Only one delete, upload and download is tracked at a time: each new request overwrites its
     * field, and device replies update whichever request is current.
     */
    private FileEntry deleteInfo;
    private UploadInfo uploadInfo;
    private DeviceDownloadInfo downloadInfo;
    private ChangeWifiPresenterImpl.ErrorCallback errorCallback;
    /**
     * listKey is the handler tag of the most recent file-list request, and list results are routed
     * to it. listLoading is true from the start of a list task until notifyListHandler runs.
     */
    private String listKey;
    private boolean listLoading;
    /**
     * Listing parameter passed to MediaListManager when the list reply is parsed, so it must match
     * the request that produced the reply.
     */
    private String listParam;
    /**
     * Receives thumbnail results in place of a Handler. It is set by loadThumbnail and cleared by
     * clearThumbCallback.
     */
    private FileCallback thumbCallback;
    /**
     * Receivers keyed by tag. Putting a second handler under an existing tag replaces the first.
     */
    private HashMap<String, Handler> handlers = new HashMap<>();

    /**
     * Reports the phone's WiFi address to the command client as a TCP client, then opens the data
     * socket if it is not already open. Callers run connectToCmd first.
     */
    private boolean connectToFile() {
        String address = NetUtils.getWifiIpAddress();
        commandClient.setClientInfo("TCP", address);

        if (this.dataClient.isConnected()) {
            return true;
        }
        if (this.dataClient.connect()) {
            LogUtils.debug(TAG, "connectToFile success");
            return true;
        }
        return false;
    }

    private DeviceRepository() {
    }

    /**
     * Closes both sockets, clears the cached media lists, sends event 2 to every handler and fails
     * all pending requests. Clearing connectedSsid makes the next connectToCmd open a fresh
     * connection.
     */
    private synchronized void disconnect() {
        if (commandClient != null) {
            commandClient.resetSession();
            commandClient.disconnect();
        }
        if (dataClient != null) {
            dataClient.disconnect();
        }
        listLoading = false;
        MediaListManager.getInstance().clearAll();
        notifyHandlers(2, null);
        notifyAllError("socket disconnect");
        connectedSsid = null;
    }

    /**
     * Saves the downloaded entity when it is a MediaEntity, and only logs any other type. It then
     * marks the download 5 when it was the last file and 4 otherwise. Example: fileCount 3 with
     * curPosition 2 gives 2 + 1 >= 3, so status 5; curPosition 0 gives status 4.
     */
    private synchronized void finishDownload() {
        if (downloadInfo.entity != null) {
            if (downloadInfo.entity instanceof MediaEntity) {
                MediaDao.getInstance().save((MediaEntity) downloadInfo.entity);
            } else {
                LogUtils.error(TAG, "entity is error::" + downloadInfo.entity);
            }
        }
        if (downloadInfo.curPosition + 1 >= downloadInfo.fileCount) {
            downloadInfo.status = 5;
        } else {
            downloadInfo.status = 4;
        }
        notifyDownloadHandler(downloadInfo);
    }

    /**
     * Creates the instance on first call. Creation is not synchronized, so the first call should
     * come from one thread.
     */
    public static DeviceRepository getInstance() {
        if (instance == null) {
            instance = new DeviceRepository();
        }
        return instance;
    }

    /**
     * Safe to call more than once: existing clients, the EventBus registration and the executor
     * are kept, and only the requested SSID is refreshed. After destroy, init rebuilds the nulled
     * clients and executor.
     */
    public DeviceRepository init() {
        if (this.commandClient == null) {
            DeviceCommand client = new DeviceCommand();
            client.setEndpoint(AppConfig.getCameraHost(), 7878);
            client.setErrorListener(this);
            this.commandClient = client;
        }

        if (this.dataClient == null) {
            DeviceFileStream client = new DeviceFileStream();
            client.setEndpoint(AppConfig.getCameraHost(), 8787);
            client.setEventListener(this);
            this.dataClient = client;
        }

        /* retrieve access point */
        String ssid = NetUtils.getCurrentSsid();
        requestedSsid = (null == ssid) ? "<unknown ssid>" : ssid;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (null == executor) {
            executor = Executors.newSingleThreadExecutor();
        }
        reset();
        return this;
    }

    /**
     * Checks the command socket only; the data socket may be closed while this returns true.
     */
    public boolean isConnected() {
        return commandClient != null && commandClient.isConnected();
    }

    /**
     * The task does nothing on failure beyond logging, and no handler is told.
     */
    public void showPreview() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====showPreview start=====");
                if (!connectToCmd() || !commandClient.showPreview()) {
                    LogUtils.error(TAG, "showPreview failed!!");
                }
                LogUtils.debug(TAG, "=====showPreview end=====");
            }
        });
    }

    public void startRecord() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====startRecord start=====");
                if (!connectToCmd() || !commandClient.startRecord()) {
                    LogUtils.debug(TAG, "startRecord err 开启录像失败");
                }
                LogUtils.debug(TAG, "=====startRecord end=====");
            }
        });
    }

    /**
     * A successful session sends event 0 to handlers and a failure sends event 1. A fresh
     * connectToCmd also sends event 0, and notifyHandlers removes a still-queued earlier copy.
     */
    public void startSession() {
        LogUtils.debug(TAG, "startSession");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====startSession start=====");
                if (connectToCmd() && commandClient.startSession()) {
                    LogUtils.debug(TAG, "connect device");
                    notifyHandlers(0, null);
                } else {
                    notifyHandlers(1, null);
                }
                LogUtils.debug(TAG, "=====startSession end=====");
            }
        });
    }

    public void stopRecord() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====stopRecord start=====");
                if (!connectToCmd() || !commandClient.stopRecord()) {
                    LogUtils.debug(TAG, "stopRecord err 关录像失败");
                }
                LogUtils.debug(TAG, "=====stopRecord end=====");
            }
        });
    }

    /**
     * The result comes back as command event 31 or error event -100; a failed connect is not
     * reported.
     */
    public void takePicture() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====takePicture start=====");
                if (connectToCmd()) {
                    commandClient.takePhoto();
                }
                LogUtils.debug(TAG, "=====takePicture end=====");
            }
        });
    }

    public void takeVideo() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====takeVideo start=====");
                if (connectToCmd()) {
                    try {
                        // The handlers map is read under the same lock used by registerHandler and
                        // unregisterHandler.
                        synchronized (percentFormat) {
                            Handler mVideoHandler = handlers.get("DevicePresenter_EventHandler");
                            if (mVideoHandler != null) {
                                // Message 4 is sent to the device presenter with arg1 set to 1,
                                // after a one-second delay, and takeShortVideo is called right after.
                                Message message = Message.obtain(mVideoHandler, 4);
                                message.arg1 = 1;
                                mVideoHandler.sendMessageDelayed(message, 1000);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.exception(TAG, e);
                    }
                    commandClient.takeShortVideo();
                } else {
                    LogUtils.error(TAG, "takeVideo failed,connectToCmd fail");
                }
                LogUtils.debug(TAG, "=====takeVideo end=====");
            }
        });
    }

    /**
     * shutdownNow interrupts a running task and drops queued ones. Because the executor and
     * clients are nulled, any request method called afterwards needs init again.
     */
    public void destroy() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (commandClient != null) {
            commandClient.release();
            commandClient = null;
        }
        if (dataClient != null) {
            dataClient.release();
            dataClient = null;
        }
        handlers.clear();
        EventBus.getDefault().unregister(this);
        LogUtils.debug(TAG, "unInit end");

    }

    /**
     * Runs on an EventBus background thread. Only a non-null SSID different from the requested one
     * triggers a disconnect; the pending requests are then failed and the new SSID becomes the one
     * connectToCmd checks.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void updateConnectSSID(WifiMessage msg) {
        LogUtils.debug(TAG, "updateConnectSSID::mRequestedSSID = " + requestedSsid);
        LogUtils.debug(TAG, "updateConnectSSID::msg.ssId = " + msg.ssid);
        if (msg.ssid != null && !requestedSsid.equals(msg.ssid)) {
            disconnect();
            requestedSsid = msg.ssid;
            reset();
        }
        TextUtils.isEmpty(msg.ssid);
    }

    /**
     * Handles negative events from onError. Each case picks the request field or UI channel the
     * error belongs to; unlisted codes are ignored.
     */
    private void handleErrorEvent(int event, final Object param) {
        switch (event) {
            case -3:
                disconnect();
                break;
            case -5:
                LogUtils.error(TAG, "CMD_ERROR_CONNECT");
                notifyAllError((String) param);
                break;
            case -2:
                // param is expected to be an Integer here and is cast inside the UI-thread task.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast("Invalid Session Id:" + (int) param);
                    }
                });
                break;
            case -6:
            case 4:
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast((String) param);
                    }
                });
                break;
            // Here param carries an integer error type, which notifyConnectError maps to the
            // request it belongs to.
            case -1:
                notifyConnectError((int) param);
                break;
            case -103:
                LogUtils.debug(TAG, "CMD_EVENT_LS_ERROR:" + param);
                notifyListHandler(-1, param);
                break;
            // A delete error whose text contains the error_26 string or "-31" is treated like a
            // successful delete. Any other error sets state 2.
            case -102:
                LogUtils.error(TAG, "CMD_EVENT_DEL_ERROR:" + param);
                deleteInfo.remark = (String) param;
                if (deleteInfo.remark.contains(AppUtils.getString(R.string.error_26))
                        || deleteInfo.remark.contains("-31")) {
                    // state is 3 when index + 1 equals count, and 1 otherwise. The same rule is used
                    // for a successful delete reply.
                    if (deleteInfo.index + 1 == deleteInfo.count) {
                        deleteInfo.state = 3;
                    } else {
                        deleteInfo.state = 1;
                    }
                    notifyDeleteHandler(deleteInfo);
                } else {
                    deleteInfo.state = 2;
                    notifyDeleteHandler(deleteInfo);
                }
                break;
            case -105:
                LogUtils.error(TAG, "CMD_EVENT_GET_DVR_STATE_ERROR:" + param);
                break;
            case -106:
                LogUtils.error(TAG, "CMD_EVENT_SHOW_PREVIEW_ERROR:" + param);
                break;
            case -104:
                LogUtils.error(TAG, "CMD_EVENT_SET_WIFI_ERROR:" + param);
                if (errorCallback != null) {
                    errorCallback.onError((String) param);
                }
                break;
            case -100:
                // Every occurrence of the literal text "e19" is removed before the message goes to
                // handlers as event 8. The same is done for -101, which is sent as event 6.
                LogUtils.error(TAG, "拍照失败:" + param);
                notifyHandlers(8, param.toString().replace("e19", ""));
                break;
            case -101:
                LogUtils.error(TAG, "拍小视频失败:" + param);
                notifyHandlers(6, param.toString().replace("e19", ""));
                break;
            default:
                break;
        }
    }

    /**
     * Handles events 1 to 100 from onError, which are device replies to commands. Unlisted event
     * numbers are ignored.
     */
    private void handleCommandEvent(int event, final Object param) {
        switch (event) {
            case 33:
                if (errorCallback != null) {
                    errorCallback.onSuccess();
                }
                break;
            case 12:
                LogUtils.debug(TAG, "CMD_EVENT_SET_SETTING");
                // After a "mic" setting change, all settings and the recorder state are re-read.
                // Both reads are queued on the executor behind any pending work.
                if (param.equals("mic")) {
                    getAllSettings();
                    getDvrState();
                }
                break;
            case 5:
                LogUtils.debug(TAG, "CMD_EVENT_LS:" + param);
                // The reply is parsed with the listParam of the latest list request, and the
                // result goes to the latest listKey as what 1 for success or -1 for failure.
                if (MediaListManager.getInstance().parseMediaJson((JSONObject) param, listParam)) {
                    notifyListHandler(1, null);
                } else {
                    notifyListHandler(-1, "Json parse error");
                }
                break;
            case 16:
                LogUtils.debug(TAG, "CMD_EVENT_GET_DEVINFO:" + param.toString());
                break;
            case 10:
                LogUtils.debug(TAG, "CMD_EVENT_GET_ALL_SETTINGS::" + param);
                // Merges the reply into the shared Setting object before handlers receive it as
                // event 3.
                setting.parseSetting(setting, param);
                notifyHandlers(3, setting);
                break;
            case 34:
                LogUtils.debug(TAG, "CMD_EVENT_PUT_FWBIN:" + uploadInfo.filePathName);
                uploadInfo.status = 5;
                notifyUploadHandler(uploadInfo);
                break;
            case 35:
                LogUtils.debug(TAG, "CMD_EVENT_PUT_EDOG:" + uploadInfo.filePathName);
                uploadInfo.status = 5;
                notifyUploadHandler(uploadInfo);
                break;
            case 36:
                // The state string holds four "#"-separated flags in the order SD card, recording,
                // audio, preview, where "1" means true. Example: "1#0#1#1" sets SD card true,
                // record false, audio true and preview true. Any other field count is only logged.
                String[] state = ((String) param).split("#");
                LogUtils.debug(TAG, "CMD_EVENT_GET_DVR_STATE::" + Arrays.toString(state) + "," + state + ",state.len:" + state.length);
                if (state.length == 4) {
                    boolean recordState = state[1].equals("1");
                    boolean sdCardState = state[0].equals("1");
                    boolean audioState = state[2].equals("1");
                    boolean preview = state[3].equals("1");
                    setting.setAudioRecord(audioState);
                    setting.setRecord(recordState);
                    setting.setSDCard(sdCardState);
                    setting.setPreview(preview);
                    notifyHandlers(3, setting);
                } else {
                    LogUtils.error(TAG, "CMD_EVENT_GET_DVR_STATE::" + Arrays.toString(state));
                }

                break;
            case 31:
                LogUtils.debug(TAG, "CMD_EVENT_TAKE_PHOTO");
                // A JSONException only affects the log line; handlers still receive the JSON
                // object as event 7, and the video case below sends event 5. A null param sends
                // nothing.
                if (param != null) {
                    JSONObject object = (JSONObject) param;
                    try {
                        LogUtils.debug(TAG, "拍照成功:" + object.getString("param") + ", size =" + object.getInt("size"));
                    } catch (JSONException e) {
                    }
                    notifyHandlers(7, param);
                }
                break;
            case 32:
                LogUtils.debug(TAG, "CMD_EVENT_TAKE_VIDEO");
                if (param != null) {
                    JSONObject object = (JSONObject) param;
                    try {
                        LogUtils.debug(TAG, "拍小视频成功:" + object.getString("param") + ", size =" + object.getInt("size"));
                    } catch (JSONException e) {
                    }
                    notifyHandlers(5, param);
                }
                break;
            case 6:
                if (deleteInfo.index + 1 == deleteInfo.count) {
                    deleteInfo.state = 3;
                } else {
                    deleteInfo.state = 1;
                }
                LogUtils.debug(TAG, "CMD_EVENT_DEL::" + deleteInfo.state);
                notifyDeleteHandler(deleteInfo);
                break;

            case 7:
                // The device replies with the byte count it will send, which must equal the
                // remaining length the request asked for. Example: totalLength 1000 and offset 200
                // give a requestSize of 800; a reply of 800 starts streaming into savePath, while
                // 700 fails the download with status 2. Thumbnails skip this check.
                downloadInfo.remSize = (int) param;
                int requestSize = downloadInfo.totalLength - downloadInfo.offset;
                if (downloadInfo.remSize != requestSize && !downloadInfo.thumbnail) {
                    downloadInfo.errorMsg = "设备端返回的下载文件大小和请求的大小不一致\n设备端返回文件大小：" + downloadInfo.remSize + "\n请求的文件大小：" + requestSize;
                    downloadInfo.status = 2;
                    LogUtils.debug(TAG, "CMD_EVENT_GET_FILE mDownloadInfo.remSize = " + downloadInfo.remSize + ",requestSize = " + requestSize);
                    notifyDownloadHandler(downloadInfo);
                } else {
                    LogUtils.error(TAG, "DeviceFileStream.getFile::" + downloadInfo.savePath);
                    dataClient.getFile(downloadInfo.savePath, downloadInfo.remSize);
                }

                break;
            case 18:
                LogUtils.debug(TAG, "CMD_EVENT_PUT_FILE:" + uploadInfo.filePathName);
                dataClient.putFile(uploadInfo.filePathName);
                break;
            default:
                break;
        }
    }

    /**
     * No body; init and WiFi changes call it, but it changes no state.
     */
    public void reset() {
    }

    /**
     * Handles events 0 and above 100 from onError. Upload errors set status 6 with errorMsg, and
     * download errors set status 2.
     */
    private void handleFileEvent(int op, final Object param) {
        switch (op) {
            case 114:
                // For a thumbnail this event completes the load and triggers
                // thumbCallback.onSuccess through notifyDownloadHandler. For other downloads it
                // does nothing.
                if (downloadInfo.thumbnail) {
                    downloadInfo.status = 4;
                    notifyDownloadHandler(downloadInfo);
                    return;
                }
                break;
            case 112:
                LogUtils.debug(TAG, "CMD_DATA_PUT_FWBIN_ERROR");
                uploadInfo.status = 6;
                uploadInfo.errorMsg = (String) param;
                notifyUploadHandler(uploadInfo);
                break;
            case 113:
                LogUtils.debug(TAG, "CMD_DATA_PUT_EDOG_ERROR");
                uploadInfo.status = 6;
                uploadInfo.errorMsg = (String) param;
                // Messages containing "-21" or "-3" are not forwarded, and that substring test
                // also matches longer codes: "err -31" contains "-3", so it is dropped too. The
                // status is still set to 6 either way.
                if (!uploadInfo.errorMsg.contains("-21") && !uploadInfo.errorMsg.contains("-3")) {
                    notifyUploadHandler(uploadInfo);
                }
                break;
            case 107:
                LogUtils.debug(TAG, "CMD_DATA_EVENT_PUT_ERROR");
                uploadInfo.status = 6;
                uploadInfo.errorMsg = (String) param;
                if (!uploadInfo.errorMsg.contains("-21") && !uploadInfo.errorMsg.contains("-3")) {
                    notifyUploadHandler(uploadInfo);
                }
                break;
            case 108:
            case 111:
                LogUtils.debug(TAG, "下载失败:" + param);
                downloadInfo.errorMsg = (String) param;
                downloadInfo.status = 2;
                notifyDownloadHandler(downloadInfo);
                break;
            case 109:
                // The device reports upload results as strings. On "put_file_complete", the
                // follow-up command depends on mode: mode 2 upgrades the edog data, any other mode
                // starts the firmware upgrade. Unrecognised strings are only logged.
                if (param.equals("fw_upgrade_failed")) {
                    LogUtils.error(TAG, "CMD_DATA_EVENT_PUT_NOTIFY:上传失败");
                    uploadInfo.status = 6;
                    uploadInfo.errorMsg = (String) param;
                    notifyUploadHandler(uploadInfo);
                } else if (param.equals("put_file_complete")) {
                    LogUtils.error(TAG, "CMD_DATA_EVENT_PUT_NOTIFY:上传成功");
                    if (uploadInfo.mode == 2) {
                        commandClient.upgradeEdogData();
                        LogUtils.error(TAG, "CMD_DATA_EVENT_PUT_NOTIFY 记录仪在升级了");
                    } else {
                        // off the command socket's read thread, which must read the reply
                        executor.execute(commandClient::upgradeFirmware);
                    }
                    uploadInfo.status = 5;
                    notifyUploadHandler(uploadInfo);
                } else {
                    LogUtils.error(TAG, "CMD_DATA_EVENT_PUT_NOTIFY:" + param);
                }
                break;
            case 110:
                // Thumbnails were already completed by event 114, so this checksum event is
                // ignored for them.
                if (downloadInfo.thumbnail) {
                    return;
                }
                // The checksum string reported by the device is kept in md5 before the download
                // is finalised.
                downloadInfo.md5 = (String) param;
                LogUtils.debug(TAG, "CMD_DATA_EVENT_GET_NOTIFY_MD5::" + downloadInfo.md5);
                finishDownload();
                break;
            default:
                LogUtils.error(TAG, "Unknown onFileEvent ::" + op + ",obj = " + param);
                break;
        }
    }

    /**
     * A failed connect is reported through errorCallback with the no_device string. A reply
     * arrives later as command event 33 (success) or error event -104.
     */
    public void setWifi(final String ssid, final String password) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (connectToCmd()) {
                    commandClient.setWifi(ssid, password);
                } else {
                    if (errorCallback != null) {
                        errorCallback.onError(AppUtils.getString(R.string.no_device));
                    }
                }
            }
        });
    }

    /**
     * Broadcasts a connection-level event. Every handler first loses its queued messages of this
     * number, so only the newest stays pending. DeviceEventHandler receives the event number as it
     * is. Event 2 is translated to -1 for VideoHandler and -2 for FileHandler. Event 3 is
     * translated to 2 without payload for UploadHandler, 0 for FileHandler and 2 for VideoHandler.
     */
    private synchronized void notifyHandlers(int event, Object param) {
        try {
            // Held while iterating so that registerHandler and unregisterHandler cannot change the
            // map during the loop.
            synchronized (percentFormat) {
                for (Handler handler : handlers.values()) {
                    if (handler == null) {
                        continue;
                    }
                    handler.removeMessages(event);
                    if (handler instanceof DevicePresenter.DeviceEventHandler) {
                        handler.removeMessages(event);
                        handler.obtainMessage(event, param).sendToTarget();
                    }
                    // 2: connection lost, 3: device settings updated
                    if (event == 2) {
                        if (handler instanceof VideoPresenter.VideoHandler) {
                            handler.removeMessages(-1);
                            handler.obtainMessage(-1, param).sendToTarget();
                        } else if (handler instanceof RemoteFilePresenter.FileHandler) {
                            handler.removeMessages(-2);
                            handler.obtainMessage(-2, param).sendToTarget();
                        }
                    } else if (event == 3) {
                        if (handler instanceof UploadPresenter.UploadHandler) {
                            handler.removeMessages(2);
                            handler.obtainMessage(2).sendToTarget();
                        } else if (handler instanceof RemoteFilePresenter.FileHandler) {
                            handler.removeMessages(0);
                            handler.obtainMessage(0, param).sendToTarget();
                        } else if (handler instanceof VideoPresenter.VideoHandler) {
                            handler.removeMessages(2);
                            handler.obtainMessage(2, param).sendToTarget();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, e);
        }
    }

    /**
     * The reply arrives as command event 10 and is merged into the shared setting.
     */
    public void getAllSettings() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====getAllSettings start=====");
                if (connectToCmd()) {
                    commandClient.getAllSettings();
                }
                LogUtils.debug(TAG, "=====getAllSettings end=====");
            }
        });
    }

    /**
     * Sends a single key/value pair. When the device confirms with event 12 and the value "mic",
     * all settings and the recorder state are re-read.
     */
    public void setSetting(final String key, final String value) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====setSetting start=====");
                if (connectToCmd()) {
                    commandClient.sendParams(key, value);
                }
                LogUtils.debug(TAG, "=====setSetting end=====");
            }
        });
    }

    public void getDvrState() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====getDvrState start=====");
                if (connectToCmd()) {
                    commandClient.getDvrState();
                }
                LogUtils.debug(TAG, "=====getDvrState end=====");
            }
        });
    }

    /**
     * Returns the shared live object, which later replies keep changing.
     */
    public DeviceEntity.Setting getSetting() {
        return setting;
    }

    /**
     * Upload progress goes only to the handler registered as "UploadPresenter_EventHandler", as
     * what 1. Older queued progress messages are removed first.
     */
    private synchronized void notifyUploadHandler(UploadInfo param) {
        try {
            synchronized (percentFormat) {
                Handler handler = handlers.get("UploadPresenter_EventHandler");
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.obtainMessage(1, param).sendToTarget();
                }
            }
        } catch (Exception e) {
            LogUtils.exception(TAG, e);
        }
    }

    /**
     * Sequence: set status 2, check the local file, compute its MD5 and set status 1, stop
     * recording, wait one second, then send the put command. The device answers with command event
     * 18, which starts the data stream; data events 104, 105 and 106 then track the transfer. The
     * put command is sent only when stopRecord reports success. Status 6 is set together with
     * errorMsg on each failure.
     */
    public void putFile(final UploadInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====putFile msg start=====");
                // Stored before connecting so that connection errors reported through onError can
                // find this upload.
                uploadInfo = info;
                if (connectToCmd() && connectToFile()) {
                    uploadInfo.status = 2;
                    notifyUploadHandler(uploadInfo);
                    File file = new File(info.filePathName);
                    LogUtils.debug(TAG, "update file name :" + info.filePathName);
                    if (!file.exists() || !file.isFile()) {
                        uploadInfo.status = 6;
                        uploadInfo.errorMsg = AppUtils.getString(R.string.file_not_exist);
                        notifyUploadHandler(info);
                        return;
                    }
                    String md5 = FileUtils.computeMd5(file);
                    if (md5 != null) {
                        info.md5 = md5;
                        info.status = 1;
                        notifyUploadHandler(info);
                        boolean isStop = commandClient.stopRecord();
                        try {
                            // Gives the device a second after stopping recording before the upload
                            // command. An interrupt (for example from destroy) only cuts the wait
                            // short.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        LogUtils.debug(TAG, "putFile::md5 = " + md5 + ",info.totalLength = " + info.totalLength);
                        if (isStop) {
                            if (!commandClient.putFile(info.dstPathName, md5, info.totalLength)) {
                                info.status = 6;
                                info.errorMsg = ("putFile failed,Device connect fail");
                                notifyUploadHandler(info);
                            }
                        }
                    } else {
                        uploadInfo.status = 6;
                        uploadInfo.errorMsg = ("generates md5 failed");
                        notifyUploadHandler(info);
                    }
                } else {
                    uploadInfo.status = 6;
                    uploadInfo.errorMsg = ("connect device failed");
                    notifyUploadHandler(info);
                }
                LogUtils.debug(TAG, "=====putFile msg end=====");
            }
        });
    }

    // thumbnail downloads report to the callback, other downloads to the registered handler
    private synchronized void notifyDownloadHandler(DeviceDownloadInfo param) {
        // A failed .MP4 fetch restarts recording as a finished one does (event 103), while the
        // command link that stopped it is still up.
        if (param.status == 2 && param.downloadUrl.toUpperCase().endsWith(".MP4") && isConnected()) {
            startRecord();
        }
        if (param.thumbnail) {
            if (param.status == 2) {
                if (thumbCallback != null) {
                    thumbCallback.onError();
                }
            } else if (param.status == 4 || param.status == 5) {
                if (thumbCallback != null) {
                    thumbCallback.onSuccess(new File(param.savePath));
                }
            }
        } else {
            try {
                synchronized (percentFormat) {
                    // Non-thumbnail downloads are routed by the tag in handlerTag, so the caller must
                    // register its handler under that tag.
                    Handler handler = handlers.get(param.handlerTag);
                    if (handler != null) {
                        if (handler instanceof RemoteFilePresenter.FileHandler) {
                            handler.removeMessages(101);
                            handler.obtainMessage(101, param).sendToTarget();
                        } else if (handler instanceof VideoPresenter.VideoHandler) {
                            handler.removeMessages(1);
                            handler.obtainMessage(1, param).sendToTarget();
                        } else if (handler instanceof DevicePresenter.DeviceEventHandler) {
                            handler.removeMessages(101);
                            handler.obtainMessage(101, param).sendToTarget();
                        }
                    }
                }
            } catch (Exception e) {

                LogUtils.exception(TAG, e);
            }
        }

    }

    /**
     * Reuses the shared downloadInfo slot. The device's size reply (event 7) starts the data
     * stream, and progress arrives as data events 101 and 102.
     */
    public void getFile(final DeviceDownloadInfo info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====getFile start=====");
                // If a thumbnail is still streaming, the data socket cancels it before
                // this download replaces downloadInfo.
                if (null != thumbCallback && downloadInfo.thumbnail && dataClient.isReceiving()) {
                    dataClient.cancelReceive();
                }
                downloadInfo = info;
                if (connectToCmd() && connectToFile()) {
                    LogUtils.debug(TAG, "getFile path = " + info.downloadUrl);
                    // Recording is stopped before an .MP4 fetch, with case ignored. Recording
                    // starts again when the data event reports that the file is finished, or
                    // when the fetch fails or is cancelled.
                    if (info.downloadUrl.toUpperCase().endsWith(".MP4")) {
                        commandClient.stopRecord();
                    }
                    // The offset lets a partial file resume: the device is asked for the file from
                    // that byte, and event 7 checks the size against totalLength minus offset.
                    commandClient.getDeviceFile(info.downloadUrl, info.offset);
                } else {
                    info.status = 2;
                    info.errorMsg = ("connect device failed");
                    notifyDownloadHandler(info);
                }
                LogUtils.debug(TAG, "=====getFile end=====");
            }
        });
    }

    /**
     * Does nothing if no stream is being received. A cancel is not reported to the download
     * handler from here.
     */
    public void cancelGetFile() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====cancelGetFile start=====");
                if (dataClient.isReceiving()) {
                    dataClient.cancelReceive();
                    LogUtils.debug(TAG, "cancelGetFile");
                    // a cancelled .MP4 fetch restarts recording too
                    if (downloadInfo.downloadUrl.toUpperCase().endsWith(".MP4")) {
                        commandClient.startRecord();
                    }
                }
                LogUtils.debug(TAG, "=====cancelGetFile end=====");
            }
        });
    }

    /**
     * Delete results go to the handler under the entry's tag: FileHandler receives what 201 and
     * VideoHandler receives what 0. Other handler types and unknown tags get nothing.
     */
    private synchronized void notifyDeleteHandler(FileEntry param) {
        try {
            synchronized (percentFormat) {
                // Delete results are routed by the FileEntry's handlerTag.
                Handler handler = handlers.get(param.handlerTag);
                if (handler != null) {
                    if (handler instanceof RemoteFilePresenter.FileHandler) {
                        handler.removeMessages(201);
                        handler.obtainMessage(201, param).sendToTarget();
                    } else if (handler instanceof VideoPresenter.VideoHandler) {
                        handler.removeMessages(0);
                        handler.obtainMessage(0, param).sendToTarget();
                    }
                }
            }
        } catch (Exception e) {

            LogUtils.exception(TAG, e);
        }

    }

    /**
     * The device reply arrives as command event 6 or error event -102, which decide the final
     * state from index and count.
     */
    public void deleteFile(final FileEntry info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====deleteFile start=====");
                deleteInfo = info;
                if (connectToCmd()) {
                    commandClient.deleteFile(info.path);
                } else {
                    info.state = 2;
                    info.remark = "connect device failed";
                    notifyDeleteHandler(info);
                }
                LogUtils.debug(TAG, "=====deleteFile end=====");
            }
        });
    }

    /**
     * A repeat call for the same key is dropped while a list load is running. listLoading is only
     * set once the task starts, so calls queued before that are not filtered. Page 1 or below
     * clears the cached list for the three known file-type keys; higher pages append. Other keys
     * clear nothing.
     */
    public void getFileList(final String param, final int page, final int pageSize, final String key) {
        if (key.equals(listKey) && listLoading) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "=====getFileList start=====");
                listLoading = true;
                listKey = key;
                listParam = param;
                LogUtils.debug(TAG, "getFileList:param =" + param + ",page=" + page + ",pageSize=" + pageSize);
                if (connectToCmd()) {
                    if (page > 1) {
                        LogUtils.debug(TAG, "getFileList:LoadMore page=" + page);
                    } else {
                        switch (key) {
                            case "EventHandler_FileType1":
                                MediaListManager.getInstance().clearList(1);
                                break;
                            case "EventHandler_FileType2":
                                MediaListManager.getInstance().clearList(2);
                                break;
                            case "EventHandler_FileType3":
                                MediaListManager.getInstance().clearList(3);
                                break;
                        }
                    }
                    if (!commandClient.listFiles(param, page, pageSize)) {
                        notifyListHandler(-1, AppUtils.getString(R.string.connect_timeout));
                    }
                } else {
                    notifyListHandler(-1, AppUtils.getString(R.string.no_device));
                }
                LogUtils.debug(TAG, "=====getFileList end=====");
            }
        });
    }

    /**
     * Clears listLoading, then delivers what and param unchanged to the handler under listKey, but
     * only when that handler is a FileHandler.
     */
    private synchronized void notifyListHandler(int what, Object param) {
        listLoading = false;
        try {
            synchronized (percentFormat) {
                Handler handler = handlers.get(listKey);
                if (handler != null) {
                    if (handler instanceof RemoteFilePresenter.FileHandler) {
                        handler.removeMessages(what);
                        handler.obtainMessage(what, param).sendToTarget();
                    }
                }
            }
        } catch (Exception e) {

            LogUtils.exception(TAG, e);
        }

    }

    /**
     * Afterwards, thumbnail results are dropped, and getFile no longer cancels a running thumbnail
     * stream.
     */
    public void clearThumbCallback() {
        if (thumbCallback != null) {
            thumbCallback = null;
        }
    }

    /**
     * Skipped silently, with no callback, while the data socket is receiving. Otherwise it
     * replaces downloadInfo with a fresh thumbnail entry, so a download that was being tracked is
     * no longer referenced. A failed connect calls the callback's onError directly.
     */
    public void loadThumbnail(final MediaEntity mediaEntity, final FileCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (dataClient.isReceiving()) {
                    return;
                }
                LogUtils.debug(TAG, "=====getThumb start=====");

                if (connectToCmd() && connectToFile()) {
                    thumbCallback = callback;
                    downloadInfo = new DeviceDownloadInfo();
                    downloadInfo.savePath = mediaEntity.localThumbPath;
                    // thumbnail marks a thumbnail download. It sends results to thumbCallback
                    // instead of a handler and skips the size and checksum steps.
                    downloadInfo.thumbnail = true;
                    downloadInfo.downloadUrl = mediaEntity.remoteThumbPath;
                    downloadInfo.offset = 0;
                    commandClient.getDeviceFile(downloadInfo.downloadUrl, downloadInfo.offset);
                } else {
                    callback.onError();
                }

                LogUtils.debug(TAG, "=====getThumb end=====");
            }
        });
    }

    /**
     * Returns true without touching the socket while the connected SSID matches the requested one.
     * Otherwise it reconnects and tells handlers event 0. Example: after a WiFi change,
     * requestedSsid differs from the null connectedSsid, so the socket reconnects. init must have
     * run, since requestedSsid is dereferenced.
     */
    public boolean connectToCmd() {
        if (requestedSsid.equals(connectedSsid)) {
            return true;
        }
        connectedSsid = null;


        if (commandClient.connect()) {
            connectedSsid = requestedSsid;
            LogUtils.debug(TAG, "connectToCmd success");
            notifyHandlers(0, null);
            return true;
        }
        return false;
    }

    /**
     * The tag decides routing: fixed tags for the device and upload presenters, listKey for lists,
     * and handlerTag for downloads and deletes.
     */
    public void registerHandler(String tag, Handler handler) {
        synchronized (percentFormat) {
            handlers.put(tag, handler);
        }
    }

    /**
     * Example routing: -3 goes to the error handler, 36 to the command handler, and 110 to the
     * file handler. Event 0 also lands in the file handler, where it is only logged as unknown.
     */
    @Override
    public void onError(int event, Object obj) {
        if (event < 0) {
            handleErrorEvent(event, obj);
        } else if (event > 0 && event <= 100) {
            handleCommandEvent(event, obj);
        } else {
            handleFileEvent(event, obj);
        }
    }

    public void unregisterHandler(String tag) {
        synchronized (percentFormat) {
            if (handlers.containsKey(tag)) {//判断key是否存在
                handlers.remove(tag);
            }
        }
    }

    /**
     * Maps 1, 2 and 3 to names; any other value falls back to "normal_video". For example, 7 gives
     * "normal_video".
     */
    public static String getFileTypeName(int fileType) {
        String fileTypeName = "normal_video";
        switch (fileType) {
            case 1:
                fileTypeName = "normal_video";
                break;
            case 2:
                fileTypeName = "event_video";
                break;
            case 3:
                fileTypeName = "short_video";
                break;
        }
        return fileTypeName;
    }

    public void setErrorCallback(ChangeWifiPresenterImpl.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Uses the timeout string for every mapped code and sends it to the request the code belongs
     * to. Example: 1285 fails the current download with status 2, and 1281 fails the current
     * delete with state 2. Unlisted codes are ignored.
     */
    private void notifyConnectError(int errType) {
        String msg = AppUtils.getString(R.string.connect_timeout);
        switch (errType) {

            case 516:
                notifyHandlers(6, msg);
                break;
            case 769:
                notifyHandlers(8, msg);
                break;
            case 1290:
                notifyListHandler(-1, msg);
                break;
            case 263:
                if (errorCallback != null) {
                    errorCallback.onError(msg);
                }
                break;
            case 8:
            case 264:
            case 1286:
                if (uploadInfo != null) {
                    uploadInfo.status = 6;
                    uploadInfo.errorMsg = msg;
                    notifyUploadHandler(uploadInfo);
                }
                break;
            case 1281:
                if (deleteInfo != null) {
                    deleteInfo.state = 2;
                    deleteInfo.remark = msg;
                    notifyDeleteHandler(deleteInfo);
                }
                break;
            case 1282:
                notifyListHandler(-1, msg);
                break;
            case 1285:
                if (null != downloadInfo) {
                    downloadInfo.status = 2;
                    downloadInfo.errorMsg = msg;
                    notifyDownloadHandler(downloadInfo);
                }
                break;

        }
    }

    /**
     * Does nothing unless the data socket is sending; the returned size is only logged.
     */
    public void cancelPutFile() {
        executor.execute(new Runnable() {


            @Override
            public void run() {
                LogUtils.debug(TAG, "=====cancelPutFile start=====");
                if (dataClient.isSending()) {
                    LogUtils.debug(TAG, "cancelPutFile::size = " + dataClient.cancelSend());
                }
                LogUtils.debug(TAG, "=====cancelPutFile end=====");
            }
        });
    }

    /**
     * Reports the error to every pending request.
     */
    private void notifyAllError(String errorMsg) {
        // Handlers get event 1 and the list handler gets -1 even when no request is pending. The
        // delete entry is failed whatever its current state.
        notifyHandlers(1, errorMsg);
        notifyListHandler(-1, errorMsg);
        if (deleteInfo != null) {
            deleteInfo.state = 2;
            deleteInfo.remark = errorMsg;
            notifyDeleteHandler(deleteInfo);
        }
        // only a download that has not ended yet (-1 queued, 0 started, 1 receiving) fails
        if (downloadInfo != null && downloadInfo.status < 2) {
            downloadInfo.status = 2;
            downloadInfo.errorMsg = errorMsg;
            notifyDownloadHandler(downloadInfo);
        }
        // An upload already at status 5 is left as finished.
        if (uploadInfo != null && uploadInfo.status != 5) {
            uploadInfo.status = 6;
            uploadInfo.errorMsg = errorMsg;
            notifyUploadHandler(uploadInfo);
        }
    }

    @Override
    public void onEvent(int event, Object values) {
        switch (event) {
            case 104:
                LogUtils.debug(TAG, "DATA_EVENT_PUT_START");
                uploadInfo.status = 4;
                notifyUploadHandler(uploadInfo);
                break;
            case 106:
                LogUtils.debug(TAG, "DATA_EVENT_PUT_FINISH");
                if (uploadInfo.mode == 2) {
                    commandClient.upgradeEdogData();
                } else {
                    commandClient.upgradeFirmware();
                }
                uploadInfo.status = 5;
                notifyUploadHandler(uploadInfo);
                break;
            case 105:
                uploadInfo.curProgress = (long) values;
                // Percent is the sent fraction of totalLength. Example: 512 of 2048 bytes gives
                // 25.0, shown as "25%". A zero result is not reported. The "0" pattern rounds
                // half-even, so 12.5 shows as "12%".
                float percent = (float) ((double) uploadInfo.curProgress / (double) uploadInfo.totalLength * 100.0);
                if (percent == 0) {
                    return;
                }
                uploadInfo.remark = percentFormat.format(percent) + "%";
                uploadInfo.status = 4;
                notifyUploadHandler(uploadInfo);
                break;
            case 107:
                LogUtils.debug(TAG, "DATA_EVENT_PUT_IO_ERROR");
                uploadInfo.status = 6;
                uploadInfo.errorMsg = (String) values;
                notifyUploadHandler(uploadInfo);
                break;
            case 101:
                LogUtils.debug(TAG, "DATA_EVENT_GET_START::文件" + values + "开始下载");
                downloadInfo.status = 0;
                notifyDownloadHandler(downloadInfo);
                break;
            case 102:
                downloadInfo.status = 1;
                downloadInfo.curProgress = (int) values;
                // Download progress is measured against remSize, the length the device reported in
                // event 7, not totalLength. Example: 300 of 1200 bytes gives "25%".
                downloadInfo.curProgressPercent = percentFormat.format((float) ((double) downloadInfo.curProgress / (double) downloadInfo.remSize * 100.0)) + "%";
                notifyDownloadHandler(downloadInfo);
                break;
            // Fetching an MP4 stops recording first (see getFile), so recording is restarted here
            // once the file is done (and on a failure or cancel, see notifyDownloadHandler and
            // cancelGetFile).
            case 103:
                LogUtils.debug(TAG, "DATA_EVENT_GET_FINISH :" + values);
                if (values.toString().toUpperCase().endsWith(".MP4")) {
                    startRecord();
                }
                break;
            case 108:
                LogUtils.debug(TAG, "DATA_EVENT_GET_IO_ERROR 下载失败:" + values);
                downloadInfo.errorMsg = (String) values;
                downloadInfo.status = 2;
                notifyDownloadHandler(downloadInfo);
                break;
            case -1:
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message string is shown as a long toast on the UI thread.
                        ToastUtils.showLongToast((String) values);
                    }
                });
                break;
            default:
                break;
        }
    }

}
