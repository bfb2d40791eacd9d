/*
 * Opens the system share chooser for a local image or video file, sending it as EXTRA_STREAM
 * through a file Uri with a wildcard image or video type. If the file does not exist, a short
 * toast is shown and nothing is shared.
 */
package com.solnorio.remotecamera.share;

import android.content.Intent;
import android.net.Uri;

import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.util.ToastUtils;

import java.io.File;

public class ShareUtils {
    public static void shareImage(String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showShortToast("请先下载图片");
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享至");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "由RemoteCamera分享的图片");
        Intent intent = Intent.createChooser(shareIntent, "share");
        // The chooser is started from the application context rather than from an Activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getInstance().startActivity(intent);
    }

    public static void shareVideo(String path) {
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showShortToast("请先下载视频");
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享至");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "由RemoteCamera分享的视频");
        Intent intent = Intent.createChooser(shareIntent, "share");
        // Needed for the same reason as in shareImage.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApp.getInstance().startActivity(intent);
    }
}
