/*
 * Fetches the update configuration in two HTTP steps and reports the outcome to a Handler-based
 * DownloadEventHandler as message codes. fetchUpdateConfig reads a small JSON whose PathJson field
 * gives the real config URL. downloadRealConfig parses that body into the shared UpdateEntity
 * under lock and stores its ad fields in app preferences before posting code 2 or 3. Either step
 * posts code 5 with the response body on failure. The class also drives a DownloadTask with the
 * current handler and saves a file for each WifiInfo2 event received through EventBus.
 */
package com.solnorio.remotecamera.device.repository;

import android.os.Handler;

import com.solnorio.remotecamera.wifi.WifiInfo2;
import com.solnorio.remotecamera.transfer.model.DownloadInfo;
import com.solnorio.remotecamera.transfer.model.DownloadTask;
import com.solnorio.remotecamera.model.entity.UpdateEntity;
import com.solnorio.remotecamera.presenter.DownloadPresenter.DownloadEventHandler;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UpdateRepository {
    /**
     * Guards updateEntity, which the OkGo success callback writes and getUpdateEntity reads.
     */
    private final Object lock = new Object();
    private static UpdateRepository instance;
    private UpdateEntity updateEntity;
    private DownloadEventHandler handler;
    private DownloadTask downloader;


    private UpdateRepository() {
    }

    public static UpdateRepository getInstance() {
        if (instance == null) {
            instance = new UpdateRepository();
        }
        return instance;
    }

    /**
     * Must run with updateEntity non-null and, as in downloadRealConfig, while holding lock, so
     * all stored ad fields come from one parsed config.
     */
    private void saveAdInfoToSp() {
        AppConfig.setAdImageLink(updateEntity.getAdSplashUrl());
        AppConfig.setAdOutDate(updateEntity.getAdOutDate());
        AppConfig.setAdPageLink(updateEntity.getAdUrl());
        AppConfig.setAdStartDate(updateEntity.getAdStartDate());
        AppConfig.commitPrefs();
        LogUtils.d("DownloadRepository", "saveAdInfoToSp");
    }

    // the download blocks on the network, so it runs off the main thread
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(WifiInfo2 wifiInfo) {
        downloadFile(wifiInfo.ssid);
    }

    public UpdateEntity getUpdateEntity() {
        synchronized (lock) {
            return updateEntity;
        }
    }

    public void clearHandler() {
        handler = null;
    }

    public void fetchUpdateConfig(final boolean isCheck) {
        // The brand from AppConfig replaces the ss_public path segment, and the update.host system
        // property can override the host.
        String url = ("http://" + System.getProperty("update.host", "a.vendor.example") + "/download_wifi_device/ss_public/PathJson.json").replace("ss_public", AppConfig.getPreBrand());
        LogUtils.d("DownloadRepository", "getUpdateConfig::url = " + url);

        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e("DownloadRepository", "getUpdateConfig onError:" + response.body());
                        sendMessage(5, response.body());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.d("DownloadRepository", "getUpdateConfig onSuccess:" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String path = jsonObject.getString("PathJson");
                            // A body that is not JSON, or that lacks PathJson, lands in the catch
                            // and is reported as code 5, the same as a network error.
                            downloadRealConfig(path, isCheck);
                        } catch (Exception e) {
                            LogUtils.e("DownloadRepository", "getUpdateConfig onSuccess e:" + response.body());
                            sendMessage(5, response.body());
                        }
                    }
                });
    }

    private void downloadRealConfig(String url, final boolean isCheck) {
        LogUtils.d("DownloadRepository", "downLoadRealConfig::url = " + url);
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.e("DownloadRepository", "getUpdateConfig onError:" + response.body());
                        sendMessage(5, response.body());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.d("DownloadRepository", "getUpdateConfig onSuccess:" + response.body());
                        synchronized (lock) {
                            // The entity is created once and then reused, so later configs are
                            // parsed into the same object that earlier getUpdateEntity callers
                            // received.
                            if (updateEntity == null) {
                                updateEntity = new UpdateEntity();
                            }
                            updateEntity.parseUpdateJson(response.body());
                            saveAdInfoToSp();
                        }
                        // Posted outside the lock: isCheck selects code 2, otherwise code 3.
                        if (isCheck) {
                            sendMessage(2, null);
                        } else {
                            sendMessage(3, null);
                        }
                    }
                });
    }

    /**
     * Reuses one DownloadTask until stopDownload. The handler is passed in here at start, so a
     * later setHandler or clearHandler reaches the task only on the next startDownload.
     */
    public void startDownload(final DownloadInfo info) {
        if (downloader == null) {
            downloader = new DownloadTask();
        }
        downloader.setDownloadInfo(info);
        downloader.setHandler(handler);
        downloader.startDownload();
    }

    public void stopDownload() {
        if (downloader != null) {
            // Nulling the task makes the next startDownload build a fresh one.
            downloader.stopDownload();
            downloader = null;
        }
    }

    public void setHandler(DownloadEventHandler handler) {
        this.handler = handler;
    }

    private void sendMessage(int what, Object message) {
        // Reading the field once into a local stops a concurrent clearHandler from nulling it
        // between the check and the send. With no handler set, the message is dropped.
        Handler eventHandler = this.handler;
        if (eventHandler != null) {
            eventHandler.obtainMessage(what, message).sendToTarget();
        }
    }

    /**
     * Streams the response to a name.bak file in the picture cache, then renames it to the part
     * after the last slash, so the final name appears only once the copy is complete. For example,
     * .../img/a.jpg writes a.jpg.bak, then a.jpg. Any IOException is only printed.
     */
    private void downloadFile(String url) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // This is a blocking call, made from the ASYNC subscriber in onMessage.
            okhttp3.Response response = okHttpClient.newCall(request).execute();
            InputStream inputStream = response.body().byteStream();
            // write to a temporary file first, then rename it into place
            File file = new File(FileUtils.getPicCacheDir() + File.separator + url.substring(url.lastIndexOf("/") + 1) + ".bak");
            OutputStream os = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] bytes = new byte[8192];
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                os.write(bytes, 0, len);
            }
            os.close();
            file.renameTo(new File(FileUtils.getPicCacheDir() + File.separator + url.substring(url.lastIndexOf("/") + 1)));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
