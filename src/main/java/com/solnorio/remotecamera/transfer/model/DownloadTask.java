/*
 * Downloads one URL with HTTP GET into DownloadInfo.savePath on a background thread. If a file
 * already exists there, it resumes from that file's length with a Range header. Each status change
 * is reported by posting the shared DownloadInfo to a Handler as message 1. setDownloadInfo and
 * setHandler must be called before startDownload, which runs this task on a single-thread
 * executor. stopDownload marks the info paused (status 3), which the read loop polls before each
 * write. Status values follow DownloadInfo: 1 downloading, 2 progress, 3 paused, 4 failed, 5
 * complete.
 */
package com.solnorio.remotecamera.transfer.model;

import android.os.Handler;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask implements Runnable {

    private DownloadInfo downloadInfo;
    private ExecutorService executor;
    private Handler handler;

    public DownloadTask() {
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = AppUtils.requireNonNull(downloadInfo);
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Locks on the info object so this pause cannot be overwritten by the progress update in
        // run, which takes the same lock before setting status 2.
        if (downloadInfo != null) {
            synchronized (downloadInfo) {
                downloadInfo.status = 3;
            }
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        // Cleared so a later startDownload builds a fresh executor instead of submitting to a
        // shut-down one.
        executor = null;
        LogUtils.d("DownloadTask", "stopDownload success");
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            int totalBlockSize = 16 * 1024;
            long breakPosition = 0;// 文件断点位置
            long contentLength = 0;

            downloadInfo.status = 2;
            refreshDownloadInfo(downloadInfo);

            // Checked before connecting, using whatever totalLength the caller set (DownloadInfo
            // defaults it to 100); a size equal to the free space also fails.
            if((downloadInfo.totalLength) >= FileUtils.getAvailableStorageBytes()){
                downloadInfo.status = 4;
                downloadInfo.errorMsg = AppUtils.getString(R.string.sdcard_no_available);
                refreshDownloadInfo(downloadInfo);
                return;
            }

            File file = new File(downloadInfo.savePath);
            if (file.exists()) {
                // A firmware_ or data_ file is deleted when the matching stored version is "0", so
                // breakPosition stays 0 and the download restarts from byte zero; any other
                // existing file is resumed from its current length.
                if ((downloadInfo.savePath.contains("firmware_") && AppConfig.getFirmwareVersion().equals("0"))
                        || (downloadInfo.savePath.contains("data_") && AppConfig.getDataVersion().equals("0"))) {
                    LogUtils.d("DownloadTask", downloadInfo.savePath + "已存在，且当前版本号为0，删除旧文件");
                    file.delete();
                } else {
                    breakPosition = file.length();
                    LogUtils.d("DownloadTask", "initRange =" + breakPosition);
                }
                LogUtils.d("DownloadTask", "file.exists, mDownloadInfo.savePath = " + downloadInfo.savePath);
            }
            LogUtils.d("DownloadTask", "downloadUrl:::" + downloadInfo.downloadUrl);
            URL url = new URL(downloadInfo.downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            if (breakPosition > 0) {
                connection.setRequestProperty("Range", "bytes=" + breakPosition + "-");
            }
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(30000);

            int code = connection.getResponseCode();
            LogUtils.d("DownloadTask", "code = " + code);
            // 416 means the requested range starts at or past the end of the resource, so the
            // existing file is taken as already complete.
            if (code == 416) {
                downloadInfo.status = 5;
                refreshDownloadInfo(downloadInfo);
                return;
            }

            if (code != 206 && code != 200) {
                //状态异常
                downloadInfo.status = 4;
                downloadInfo.errorMsg = "Error HttpCode::" + code;
                refreshDownloadInfo(downloadInfo);
                return;
            }
            // a 200 ignored the range and sends the whole file, which is rewritten from the start
            if (code == 200) {
                breakPosition = 0;
            }
            downloadInfo.curProgress = breakPosition;
            // Returns -1 when the server sends no length; totalLength then becomes breakPosition -
            // 1 and blockSize below becomes 0.
            contentLength = connection.getContentLength();
            LogUtils.d("DownloadTask", "mDownloadInfo.curProgress:::" + downloadInfo.curProgress);
            LogUtils.d("DownloadTask", "length:::" + contentLength);
            // A 4,000-byte partial file answered with 206 and a Content-Length of 6,000 gives
            // curProgress 4,000 and totalLength 10,000.
            downloadInfo.totalLength = contentLength + breakPosition;
            if((downloadInfo.totalLength) >= FileUtils.getAvailableStorageBytes()){
                downloadInfo.status = 4;
                downloadInfo.errorMsg = AppUtils.getString(R.string.sdcard_no_available);
                refreshDownloadInfo(downloadInfo);
                return;
            }

            // One percent of the bytes to receive, giving about 100 progress messages per
            // download: 1,000,000 bytes gives 10,000, about one update per 16 KB read; under 100
            // bytes it is 0 and every read sends one.
            long blockSize = contentLength / 100;
            downloadInfo.status = 1;
            refreshDownloadInfo(downloadInfo);
            int hasRead;
            long totalSize = 0;
            try {
                inputStream = connection.getInputStream();
                if (code == 206) {
                    // A 206 response appends after the existing bytes; a 200 truncates the file
                    // and writes it from the start.
                    fileOutputStream = new FileOutputStream(file, true);
                } else {
                    fileOutputStream = new FileOutputStream(file);
                }
                byte[] buffer = new byte[totalBlockSize];
                boolean stopflag = false;
                while ((hasRead = inputStream.read(buffer)) > 0) {
                    // Checked after a read but before writing, so the chunk read after a pause is
                    // dropped and the file length stays equal to the bytes written, which the next
                    // run resumes from.
                    if (downloadInfo.status == 3) {
                        stopflag = true;
                        LogUtils.d("DownloadTask", "暂停下载:" + downloadInfo.savePath);
                        break;
                    }
                    fileOutputStream.write(buffer, 0, hasRead);
                    // Flushing each chunk keeps file.length() current, which becomes the resume
                    // point if this run stops.
                    fileOutputStream.flush();

                    downloadInfo.curProgress = downloadInfo.curProgress + hasRead;

                    totalSize += hasRead;
                    // 每读满一个进度块就通知一次，然后重新计数
                    if (totalSize >= blockSize) {
                        // a pause set meanwhile by stopDownload stays
                        synchronized (downloadInfo) {
                            if (downloadInfo.status != 3) {
                                downloadInfo.status = 2;
                            }
                        }
                        refreshDownloadInfo(downloadInfo);
                        totalSize = 0;
                    }
                }
                if(stopflag){
                    downloadInfo.status = 3;
                }else{
                    LogUtils.d("DownloadTask", "下载完成:" + downloadInfo.savePath);
                    downloadInfo.status = 5;
                }
                refreshDownloadInfo(downloadInfo);
            } catch (Exception e) {
                LogUtils.e("DownloadTask", e);
                LogUtils.d("DownloadTask", "下载失败:" + downloadInfo.savePath);
                downloadInfo.status = 4;
                downloadInfo.errorMsg = e.getMessage();
                refreshDownloadInfo(downloadInfo);
            } finally {
                AppUtils.closeQuietly(fileOutputStream);
            }
        } catch (Exception e) {
            LogUtils.e("DownloadTask", e);
            downloadInfo.status = 4;
            downloadInfo.errorMsg = e.getMessage();
            refreshDownloadInfo(downloadInfo);
        } finally {
            AppUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startDownload() {
        // Reuses the executor, so calling startDownload twice queues two runs of this same task
        // one after the other on one thread.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(this);
        LogUtils.d("DownloadTask", "onStartDownload");
    }

    private void refreshDownloadInfo(DownloadInfo downloadInfo) {
        if (handler != null) {
            // Drops any undelivered update first; since the same DownloadInfo object is sent, the
            // receiver reads its fields as they are when it handles the message, not as they were
            // when posted.
            handler.removeMessages(1);
            handler.obtainMessage(1, downloadInfo).sendToTarget();
        } else {
            LogUtils.w("DownloadTask", "refreshDownloadInfo failed, mHandler is null");
        }
    }
}
