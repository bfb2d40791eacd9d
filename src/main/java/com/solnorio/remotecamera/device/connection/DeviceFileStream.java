/*
 * Moves file contents over the connection's socket: getFile writes incoming bytes to a local file,
 * and putFile sends a local file's bytes. Both run as tasks on one single-thread executor, so
 * transfers run one after another and never at the same time. The transfer loops read the volatile
 * receiving and sending flags, which cancelReceive and cancelSend clear from other threads;
 * cancelSend also waits on sentLock until the upload task has ended. Progress and results go to
 * the EventListener: 101 to 103 and 108 for downloads, 104 to 107 for uploads.
 */
package com.solnorio.remotecamera.device.connection;

import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceFileStream extends DeviceConnect {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Object sentLock = new Object();
    private volatile boolean receiving;
    private volatile boolean sending;
    // guarded by sentLock: an upload's task has started and not yet ended
    private boolean uploading;
    /**
     * Counts the bytes written by the current or last upload. It is reset to 0 when an upload
     * starts and returned by cancelSend.
     */
    private int sentBytes;

    /**
     * shutdownNow interrupts the executor thread and drops queued transfers. Clearing the listener
     * stops a running transfer from reporting further events.
     */
    public void release() {
        disconnect();
        this.executor.shutdownNow();
        this.eventListener = null;
    }

    @Override
    protected void onResponse(String reply) {

    }

    @Override
    protected void onMessage(String message) {

    }

    @Override
    public synchronized boolean connect() {
        return super.connect();
    }

    @Override
    public synchronized void disconnect() {
        super.disconnect();
    }

    public boolean isReceiving() {
        return this.receiving;
    }

    public boolean isSending() {
        return this.sending;
    }

    /**
     * receiving is set here, before the task is queued, so cancelReceive works even while the task
     * is still waiting to run: the task then does not start the download.
     */
    public void getFile(String path, int len) {
        this.receiving = true;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceFileStream.this.receiving) {
                    DeviceFileStream.this.receiveStream(path, len, false);
                }
            }
        });
    }

    /**
     * Closing the socket makes a read that is blocked in receiveStream throw. Because receiving is
     * already false, the loop treats that as a cancel and deletes the partial file.
     */
    public void cancelReceive() {
        this.receiving = false;
        disconnect();
    }

    public void putFile(final String path) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (DeviceFileStream.this.sending) {
                    LogUtils.w("DeviceFileStream", "putFile error 过率相同的，上次的还没有结束呢:" + path);
                    return;
                }
                DeviceFileStream.this.sending = true;
                synchronized (DeviceFileStream.this.sentLock) {
                    DeviceFileStream.this.uploading = true;
                }
                DeviceFileStream.this.uploadFile(path);
            }
        });
    }

    // stops the running upload and waits until it has ended
    public int cancelSend() {
        this.sending = false;
        synchronized (this.sentLock) {
            try {
                // no wait once the upload has ended, however it ended
                while (this.uploading) {
                    this.sentLock.wait();
                }
            } catch (InterruptedException e) {
                LogUtils.e("DeviceFileStream", e);
            }
        }
        // If no upload ran, uploading is false and this returns at once with the last upload's
        // count, or 0.
        return this.sentBytes;
    }

    /**
     * With behindMode true, bytes are appended to an existing file instead of overwriting it;
     * getFile always passes false.
     */
    private void receiveStream(String targetPath, int len, boolean behindMode) {
        FileOutputStream mFileOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            if (behindMode) {
                mFileOutputStream = new FileOutputStream(targetPath, true);
            } else {
                mFileOutputStream = new FileOutputStream(targetPath);
            }
            if (this.eventListener != null) {
                this.eventListener.onEvent(101, targetPath);
            }
            // With len 0 or less the loop never runs, and an empty file is reported done with 103.
            int totalBytesRead = 0;
            int percentage = 0;
            // The loop ends when len bytes have arrived or the transfer is cancelled. A read error,
            // or the end of the stream (read returns -1 and the write call throws), ends it with
            // event 108 unless it came from a cancel.
            while (totalBytesRead < len) {
                int bytesRead;
                try {
                    bytesRead = this.inputStream.read(buffer);
                    if (bytesRead <= 0) {
                        LogUtils.w("DeviceFileStream", "read bytes " + bytesRead);
                    }
                    mFileOutputStream.write(buffer, 0, bytesRead);
                } catch (Exception e2) {
                    if (!this.receiving) {
                        LogUtils.w("DeviceFileStream", "getFile canceled");
                        break;
                    }
                    throw e2;
                }
                totalBytesRead += bytesRead;
                // Progress fires on each whole-percent step. With len 10000, the first 1024-byte
                // read gives per 10 and event 102 with 1024.
                int per = (int) ((((long) totalBytesRead) * 100) / len);
                if (per - percentage >= 1) {
                    if (this.eventListener != null) {
                        this.eventListener.onEvent(102, Integer.valueOf(totalBytesRead));
                    }
                    percentage = per;
                }
                if (!this.receiving) {
                    LogUtils.w("DeviceFileStream", "getFile canceled");
                    break;
                }
            }
            // Still receiving means all len bytes arrived. Otherwise the download was cancelled,
            // and the partial file is removed with no event.
            if (this.receiving) {
                if (this.eventListener != null) {
                    this.eventListener.onEvent(103, targetPath);
                }
                return;
            }
            LogUtils.d("DeviceFileStream", "rxStream user cancel,Delete file:" + targetPath);
            new File(targetPath).delete();
        } catch (Exception e) {
            LogUtils.e("DeviceFileStream", e);
            if (this.eventListener != null) {
                this.eventListener.onEvent(108, e.getMessage());
            }
        } finally {
            // Cleared on every exit, so isReceiving reports false once the task ends.
            this.receiving = false;
            LogUtils.d("DeviceFileStream", "rxStream close");
            AppUtils.closeQuietly(mFileOutputStream);
        }
    }

    /**
     * The loop checks sending before each 1024-byte read, so cancelSend stops the upload after the
     * chunk in progress, and a cancelled upload gets no 106 event.
     */
    private void uploadFile(String sourcePath) {
        FileInputStream mFileInputStream = null;
        try {
            int bytesRead;
            byte[] buffer = new byte[1024];
            File file = new File(sourcePath);
            mFileInputStream = new FileInputStream(file);
            long length = file.length();
            this.sentBytes = 0;
            if (this.eventListener != null) {
                this.eventListener.onEvent(104, sourcePath);
            }
            long sent = 0;
            long percentage = 0;
            // For a file of length 0 the first read returns -1, so the percent division is never
            // reached.
            while (this.sending && (bytesRead = mFileInputStream.read(buffer)) > 0) {
                this.outputStream.write(buffer, 0, bytesRead);
                this.sentBytes += bytesRead;
                sent += bytesRead;
                // For a 204800-byte file each percent is 2048 bytes. After the second chunk, sent
                // is 2048 and per is 1, so event 105 fires; since 2048 % 2048 is 0, the task also
                // pauses 6 ms.
                long per = (int) ((100 * sent) / length);
                if (per - percentage >= 1) {
                    if (this.eventListener != null) {
                        this.eventListener.onEvent(105, Long.valueOf(sent));
                    }
                    if (sent % 2048 == 0) {
                        AppUtils.sleepQuietly(6);
                    }
                    percentage = per;
                }
            }
            if (this.sending) {
                if (this.eventListener != null) {
                    this.eventListener.onEvent(106, sourcePath);
                }
            }
        } catch (Exception e) {
            LogUtils.e("DeviceFileStream", e);
            if (this.eventListener != null) {
                this.eventListener.onEvent(107, e.toString());
            }
        } finally {
            this.sending = false;
            AppUtils.closeQuietly(mFileInputStream);
            // Wakes cancelSend however the upload ended.
            synchronized (this.sentLock) {
                this.uploading = false;
                this.sentLock.notify();
            }
        }
    }
}
