package com.solnorio.remotecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.solnorio.remotecamera.model.entity.UpdateEntity;
import com.solnorio.remotecamera.transfer.model.DownloadInfo;
import com.solnorio.remotecamera.transfer.model.DownloadTask;
import com.solnorio.remotecamera.util.FileUtils;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the user page's update jobs rest on: the config's language pick and the APK download's branches. */
@RunWith(RobolectricTestRunner.class)
public class UserPageRulesTest {
    private static final File FILES = new File("stubs/standin/update/files/download_wifi_device/public");

    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    private static String config() throws Exception {
        return new String(Files.readAllBytes(new File(FILES, "config.json").toPath()), StandardCharsets.UTF_8)
                .replace("{host}", "u");
    }

    @Test
    @Config(qualifiers = "ru")
    public void configPicksThePhonesLanguage() throws Exception {
        UpdateEntity e = new UpdateEntity();
        // Before any parse the entity already holds a default URL in the phone's language, here
        // the Russian page.
        String defaultHelp = e.getHelpUrl();
        assertEquals("http://b.vendor.example/download_wifi_device/public/help/help_RU.htm", defaultHelp);
        e.parseUpdateJson(config());
        assertEquals("http://u/download_wifi_device/public/help/help_RU.htm", e.getHelpUrl());
        assertEquals("http://u/download_wifi_device/public/connect/connect_RU.htm", e.getConnectUrl());
        assertEquals("http://u/download_wifi_device/public/protocol/protocol_RU.htm", e.getProtocolUrl());
        assertEquals("Версия 1.1: исправления.", e.getApkUpdateInfo());

        // a required key missing: the pages keep the locale defaults, the keys before it are read
        UpdateEntity cut = new UpdateEntity().parseUpdateJson(config().replace("\"helpUrl_EN\"", "\"x\""));
        assertEquals(defaultHelp, cut.getHelpUrl());
        assertEquals("2", cut.getApkVersionCode());
        assertNull(cut.getApkUpdateInfo());
    }

    @Test
    public void apkDownloadFinishesOrFails() throws Exception {
        Host.phoneStorage();
        String server = "http://" + System.getProperty("update.host") + "/download_wifi_device/public/app/";
        byte[] served = Files.readAllBytes(new File(FILES, "app/RemoteCamera2.apk").toPath());
        File apk = new File(FileUtils.getRemoteCameraDir(), "RemoteCamera2.Apk");

        Files.write(apk.toPath(), served); // already whole: the server answers the resume with 416
        // Status 5 is the finished state here, and the file is left byte-identical to the served
        // APK.
        assertEquals(5, download(server + "RemoteCamera2.apk", apk).status);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        DownloadInfo missing = download(server + "RemoteCamera9.apk", new File(apk.getParent(), "RemoteCamera9.Apk"));
        // Status 4 is the failed state, and errorMsg carries the HTTP code.
        assertEquals(4, missing.status);
        assertEquals("Error HttpCode::404", missing.errorMsg);
    }

    private static DownloadInfo download(String url, File to) throws InterruptedException {
        final DownloadInfo[] last = new DownloadInfo[1];
        DownloadInfo info = new DownloadInfo();
        info.downloadUrl = url;
        info.savePath = to.getAbsolutePath();
        DownloadTask task = new DownloadTask();
        task.setDownloadInfo(info);
        // The handler is bound to the main looper, so its messages are handled only when the loop
        // below idles that looper.
        task.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies status and errorMsg as each message is handled, so the values returned
                // are those of the last message handled.
                last[0] = new DownloadInfo();
                last[0].status = ((DownloadInfo) msg.obj).status;
                last[0].errorMsg = ((DownloadInfo) msg.obj).errorMsg;
            }
        });
        task.startDownload();
        // Polls at most 100 times 20 ms, about 2 s, until a status of 4 or more arrives; each
        // round idles the main looper so queued messages are handled on this thread.
        for (int i = 0; i < 100 && (last[0] == null || last[0].status < 4); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The task is stopped whether or not a final status came; on a timeout last[0] may be null
        // or hold an earlier status.
        task.stopDownload();
        return last[0];
    }
}
