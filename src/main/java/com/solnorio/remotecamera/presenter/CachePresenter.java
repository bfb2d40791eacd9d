/*
 * Computes and clears the app's reclaimable storage on one background thread and reports results
 * to a CacheView. start() adds up three things: the sizes of ".bin" and ".Apk" files in the remote
 * camera directory, every regular file in the thumbnail directory, and the app cache. It then
 * posts the total to the UI thread. clearCache() deletes the same files, clears the app cache and
 * resets the stored firmware and data versions. Both run on a single-thread executor, so their
 * tasks never overlap and run in submission order. stop() ends that executor for good.
 */
package com.solnorio.remotecamera.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.contract.CacheView;
import com.solnorio.remotecamera.presenter.contract.ICachePresenter;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachePresenter implements ICachePresenter {
    private final CacheView view;
    /**
     * One worker thread, so a clearCache() queued after start() begins only once the size scan has
     * finished.
     */
    private ExecutorService executor;
    /**
     * Written only by executor tasks; start() resets it to 0 before summing, so a repeated start()
     * does not add onto an old total.
     */
    private long cacheSize;

    public CachePresenter(CacheView view) {
        executor = Executors.newSingleThreadExecutor();
        this.view = AppUtils.requireNonNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void stop() {
        // shutdownNow() interrupts a running task and drops queued ones. The executor is never
        // recreated, so start() or clearCache() after this are rejected with
        // RejectedExecutionException.
        executor.shutdownNow();
    }

    @Override
    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cacheSize = 0;
                File souceDir = new File(FileUtils.getRemoteCameraDir());
                if (souceDir.isDirectory()) {
                    File[] tmps = souceDir.listFiles();
                    if (tmps != null) {
                        for (File file : tmps) {
                            if (file != null && file.isFile() &&
                                    (file.getName().endsWith(".bin") || file.getName().endsWith(".Apk"))) {
                                cacheSize += file.length();
                            }
                        }
                    }
                }

                String thumbDir = FileUtils.getThumbnailDir();
                if (thumbDir != null) {
                    File[] files = new File(thumbDir).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file != null && file.isFile()) {
                                cacheSize += file.length();
                            }
                        }
                    }
                }

                // Worked example: a 1000-byte .bin file, two 200-byte thumbnails and 300 bytes of
                // app cache give a total of 1700.
                cacheSize += AppUtils.getCacheSize(MyApp.getInstance());

                // Copied into a final local because the UI runnable can only capture effectively
                // final values, and the field may be reset by a later task before the runnable
                // runs.
                final long size = cacheSize;
                // When the view is no longer active, nothing is posted and the computed total is
                // dropped.
                if (view.isActive()) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showCacheSize(size);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void clearCache() {
        // Called on the caller's thread before the work is queued, so the view can show progress
        // at once; clearCacheEnd() closes it later.
        view.clearCacheStart();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppUtils.clearCache(MyApp.getInstance());

                File souceDir = new File(FileUtils.getRemoteCameraDir());
                if (souceDir.isDirectory()) {
                    File[] tmps = souceDir.listFiles();
                    if (tmps != null) {
                        for (File file : tmps) {
                            if (file != null && file.isFile() &&
                                    (file.getName().endsWith(".bin") || file.getName().endsWith(".Apk"))) {
                                boolean deleted = file.delete();
                                if (deleted) {
                                    // Only files whose deletion succeeded are announced to the
                                    // media scanner.
                                    notifyMediaScanner(MyApp.getInstance(), file);
                                }
                            }
                        }
                    }
                }

                String thumbDir = FileUtils.getThumbnailDir();
                if (thumbDir != null) {
                    File[] files = new File(thumbDir).listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Every entry in the thumbnail directory is passed to delete(), not
                            // only regular files; File.delete() returns false for a non-empty
                            // subdirectory.
                            file.delete();
                        }
                    }
                }

                // 清空local data
                AppConfig.setDataVersion("0");
                // UploadPresenter builds its local firmware and data file paths from these stored
                // versions, so later uploads use version "0" paths.
                AppConfig.setFirmwareVersion("0");

                if (view.isActive()) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.clearCacheEnd();
                            // The size is reported as 0 directly, without rescanning the
                            // directories.
                            view.showCacheSize(0);
                        }
                    });
                }
            }
        });
    }

    private void notifyMediaScanner(Context context, File videoFile) {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(videoFile));
        context.sendBroadcast(intent);
    }
}
