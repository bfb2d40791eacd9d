package com.solnorio.remotecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.device.repository.UpdateRepository;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.model.entity.UpdateEntity;
import com.solnorio.remotecamera.ui.activity.file.LocalPhotoActivity;
import com.solnorio.remotecamera.ui.activity.file.LocalVideoActivity;
import com.solnorio.remotecamera.ui.activity.file.VideoPreviewActivity;
import com.solnorio.remotecamera.ui.activity.other.AboutActivity;
import com.solnorio.remotecamera.ui.activity.other.ConHelpActivity;
import com.solnorio.remotecamera.ui.activity.other.HelpActivity;
import com.solnorio.remotecamera.ui.activity.other.ProtocolActivity;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.FileUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 12-16 and 19: the user page ("Me"), its screens and the update config behind them. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
    /**
     * One Host per test instance; close() releases it after each test.
     */
    private final Host host = new Host();

    @BeforeClass
    public static void standIns() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a phone set to a half-hour zone
        Host.startStandIns();
    }

    @After
    public void close() {
        host.close(); // leaves no activity (and no static fragment cache) behind for the next test
        // FileProvider keeps its roots in a static, and each test has its own storage folder
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private void userPage() throws Exception {
        host.launch();
        // the splash (1.5 s, or 5 s with the config's ad) passes in the phone's time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        host.run(0.5);
        // user_r_btn opens the Me page; the assert fails the test if the button is not found.
        assertTrue(host.tap("user_r_btn"));
        host.run(0.3);
    }

    /** A file as the camera download leaves it: in DCIM/HYBRID F2/..., with its media_db row. */
    private static MediaEntity downloaded(String dir, String name, int mediaType, int size) throws IOException {
        MediaEntity e = new MediaEntity();
        e.name = name;
        e.date = System.currentTimeMillis();
        e.mediaType = mediaType;
        // The millisecond time placed before the name keeps two files of the same name apart,
        // giving dir/<millis>2024_0101_000001.JPG.
        e.localPath = dir + File.separator + e.date + name;
        e.size = size;
        // Type 4 is the photo type in these tests; any other type gets a 16000 ms duration, shown
        // in the video list as 00:16, and resolution 1.
        if (mediaType != 4) {
            e.duration = 16000;
            e.setResolution(1);
        }
        // The file holds size zero bytes, so its length on disk matches the row's size.
        try (FileOutputStream out = new FileOutputStream(e.localPath)) {
            out.write(new byte[size]);
        }
        // The row is saved after the file exists, so the list screen finds both.
        MediaDao.getInstance().save(e);
        return e;
    }

    /** Taps Select once the list has loaded (the button is disabled while it loads). */
    private void select() throws InterruptedException {
        // The assert fails the test if the list has not loaded within 3 s.
        assertTrue(host.until(3, () -> host.onScreen("toolbar_right_tv").isEnabled()));
        host.tap("toolbar_right_tv");
    }

    @Test
    public void job12_localPhotos() throws Exception {
        userPage();
        MediaEntity a = downloaded(FileUtils.getPicturesDir(), "2024_0101_000001.JPG", 4, 3000);
        MediaEntity b = downloaded(FileUtils.getPicturesDir(), "2024_0101_000002.JPG", 4, 2000);
        host.tap("my_photo_item");
        // The thumbnail view appears once the list has loaded; files dated now are grouped under
        // Today.
        assertTrue(host.until(3, () -> host.onScreen("photo_thumb_view") != null));
        assertTrue(host.top() instanceof LocalPhotoActivity);
        assertNotNull(host.onScreen("Today"));

        host.tap("photo_thumb_view");
        host.run(0.3);
        assertNotNull("full view shown", host.onScreen("full_photo_view"));
        // Back closes the full view and stays on the list.
        host.top().onBackPressed();
        host.run(0.1);
        assertEquals(null, host.onScreen("full_photo_view"));

        select();
        assertTrue(host.until(2, () -> host.onScreen("check_box") != null));
        // The header check box is pressed rather than tapped; it selects every file in the list.
        Host.press(host.onScreen("toolbar_check_box")); // select all
        host.run(0.3);
        host.tap("del_btn");
        // del_btn asks for confirmation; ok_tv then deletes both the files and their media_db
        // rows, leaving the empty state.
        host.tap("ok_tv");
        assertTrue(host.until(3, () -> host.onScreen("No files") != null));
        assertFalse(new File(a.localPath).exists());
        assertFalse(new File(b.localPath).exists());
        assertFalse(MediaDao.getInstance().existsByPath(a.localPath));
        assertFalse(MediaDao.getInstance().existsByPath(b.localPath));
    }

    @Test
    public void job13_localVideos() throws Exception {
        userPage();
        MediaEntity v = downloaded(FileUtils.getMoviesDir(), "2024_0101_000003.MP4", 3, 5000);
        host.tap("my_video_item");
        assertTrue(host.until(3, () -> host.onScreen("video_thumb_view") != null));
        assertTrue(host.top() instanceof LocalVideoActivity);
        assertNotNull(host.onScreen(v.name));
        // The 16000 ms from downloaded() shows as 00:16.
        assertNotNull(host.onScreen("00:16"));

        host.tap("video_thumb_view"); // play
        host.run(0.5);
        assertTrue(host.top() instanceof VideoPreviewActivity);
        assertEquals("00:16", ((TextView) host.top().findViewById(R.id.total_duration_tv)).getText().toString());
        // Finishing the player returns to the video list, whose Select is used next.
        host.top().finish();
        host.run(0.5);
        assertTrue(host.top() instanceof LocalVideoActivity);

        select();
        assertTrue(host.until(2, () -> host.onScreen("check_box") != null));
        // Only one video exists, so tapping its check box selects it alone.
        host.tap("check_box");
        host.run(0.3);
        host.tap("del_btn");
        host.tap("ok_tv");
        assertTrue(host.until(3, () -> host.onScreen("No files") != null));
        assertFalse(new File(v.localPath).exists());
        assertFalse(MediaDao.getInstance().existsByPath(v.localPath));
    }

    @Test
    public void job14_cacheSizeAndClear() throws Exception {
        Host.phoneStorage();
        File dir = new File(FileUtils.getRemoteCameraDir());
        // Counted sizes: 1024 + 1024 + 512 for the thumbnail + 512 in the cache subfolder = 3072
        // B, shown as 3.00KB; the 100 B of other.apk are left out.
        Files.write(new File(dir, "firmware_101.bin").toPath(), new byte[1024]);
        Files.write(new File(dir, "RemoteCamera2.Apk").toPath(), new byte[1024]);
        Files.write(new File(dir, "other.apk").toPath(), new byte[100]); // not the app's: neither counted nor cleared
        Files.write(new File(FileUtils.getThumbnailDir(), "a.jpg").toPath(), new byte[512]);
        // A subfolder in the app's cache dir shows that clearing removes folders, not only files.
        File cacheSub = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sub");
        cacheSub.mkdir();
        Files.write(new File(cacheSub, "c").toPath(), new byte[512]);
        // Both versions are set to 101 so the clear can be seen resetting them to 0.
        AppConfig.setDataVersion("101");
        AppConfig.setFirmwareVersion("101");
        userPage();
        assertTrue(host.until(2, () -> host.onScreen("3.00KB") != null));
        host.tap("clear_cache_item");
        host.tap("ok_tv");
        assertTrue(host.until(2, () -> host.onScreen("0B") != null));
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(dir, "firmware_101.bin").exists());
        assertFalse(new File(dir, "RemoteCamera2.Apk").exists());
        assertTrue(new File(dir, "other.apk").exists());
        assertEquals(0, new File(FileUtils.getThumbnailDir()).list().length);
        assertFalse(cacheSub.exists());
        assertEquals("0", AppConfig.getDataVersion());
        assertEquals("0", AppConfig.getFirmwareVersion());
    }

    @Test
    public void job15_helpPages() throws Exception {
        String pages = "http://" + System.getProperty("update.host") + "/download_wifi_device/public/";
        userPage();
        assertTrue(host.until(3, () -> UpdateRepository.getInstance().getUpdateEntity() != null));
        host.tap("user_help_item");
        host.run(0.3);
        assertTrue(host.top() instanceof HelpActivity);
        assertEquals(pages + "help/help_EN.htm", shadowOf((android.webkit.WebView) host.onScreen("web_view")).getLastLoadedUrl());
        host.top().finish();
        host.run(0.2);

        host.tap("about_item");
        host.run(0.3);
        host.tap("copyright_tv");
        host.run(0.3);
        assertTrue(host.top() instanceof ProtocolActivity);
        assertEquals(pages + "protocol/protocol_EN.htm", shadowOf((android.webkit.WebView) host.onScreen("web_view")).getLastLoadedUrl());
        host.top().finish();
        host.run(0.2);
        // Two finishes close the protocol and about screens, back to the Me page.
        host.top().finish();
        host.run(0.2);

        // close() ends this launch so the app can start again with the camera out of reach.
        close();
        String camera = System.getProperty("camera.host");
        System.setProperty("camera.host", "127.0.0.0"); // off the camera's Wi-Fi it is out of reach
        try {
            host.launch();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            host.run(0.5);
            host.tap("toolbar_right_btn"); // not connected: the right button is connection help
            host.run(0.3);
        } finally {
            // Restored in finally, even if the launch throws, so later tests reach the camera
            // again.
            System.setProperty("camera.host", camera);
        }
        assertTrue(host.top() instanceof ConHelpActivity);
        assertEquals(pages + "connect/connect_EN.htm", shadowOf((android.webkit.WebView) host.onScreen("web_view")).getLastLoadedUrl());
    }

    @Test
    public void job16_aboutAndAppUpdate() throws Exception {
        Host.phoneStorage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        File apk = new File(FileUtils.getRemoteCameraDir(), "RemoteCamera2.Apk");
        byte[] served = Files.readAllBytes(new File("stubs/standin/update/files/download_wifi_device/public/app/RemoteCamera2.apk").toPath());
        // Only the first 50 bytes of the served APK; the update must complete this file so that it
        // equals the served one at the end.
        Files.write(apk.toPath(), java.util.Arrays.copyOf(served, 50)); // an earlier, cut download
        userPage();
        host.tap("about_item");
        assertTrue(host.until(3, () -> host.onScreen("new_iv") != null
                && host.onScreen("new_iv").getVisibility() == View.VISIBLE));
        assertTrue(host.top() instanceof AboutActivity);
        assertEquals("Version 1.0", ((TextView) host.onScreen("version_tv")).getText().toString());
        // Five taps on the version text bring up a toast with the device brand.
        for (int i = 0; i < 5; i++) {
            host.tap("version_tv");
        }
        assertEquals("当前设备brand:" + AppConfig.getPreBrand(), ShadowToast.getTextOfLatestToast());

        // Cleared so the waits below only end on an intent sent after this point.
        host.external = null;
        host.tap("check_update_view");
        // The tap is retried inside until, as Update now appears only after the update check
        // returns.
        assertTrue(host.until(3, () -> host.tap("Update now")));
        assertTrue(host.until(3, () -> host.external != null));
        assertEquals(Intent.ACTION_VIEW, host.external.getAction());
        // the installer reads the APK through the app's content URI, as Android 7+ requires
        assertEquals("content://com.hybridf2.remotecamera.fileprovider/update/RemoteCamera2.Apk",
                host.external.getDataString());
        // The read grant lets the installer open the content URI.
        assertTrue((host.external.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.android.package-archive", host.external.getType());
        assertTrue(java.util.Arrays.equals(served, Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void job16_installAfterTheUnknownAppsSetting() throws Exception {
        Host.phoneStorage();
        // Installs from this app start out not allowed, so Update now leads to the alert and then
        // to the settings screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        userPage();
        host.tap("about_item");
        assertTrue(host.until(3, () -> host.onScreen("new_iv") != null
                && host.onScreen("new_iv").getVisibility() == View.VISIBLE));
        host.tap("check_update_view");
        assertTrue(host.until(3, () -> host.tap("Update now")));
        assertTrue(host.until(3, () -> host.tap("确定"))); // the alert: allow this source first
        host.run(0.2);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, host.external.getAction());
        // the user allows it; the settings screen answers OK with no data
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Delivering the result to the top activity plays the return from settings; with installs
        // now allowed, the app goes on to send the install intent.
        shadowOf(host.top()).receiveResult(host.external, Activity.RESULT_OK, null);
        host.run(0.2);
        assertEquals(Intent.ACTION_VIEW, host.external.getAction());
        assertEquals("content://com.hybridf2.remotecamera.fileprovider/update/RemoteCamera2.Apk",
                host.external.getDataString());
    }

    @Test
    public void job19_updateConfigFetch() throws Exception {
        host.launch();
        // Cleared so the wait below only ends on the link this fetch stores.
        AppConfig.setAdImageLink(null);
        UpdateRepository.getInstance().fetchUpdateConfig(false);
        String server = "http://" + System.getProperty("update.host") + "/download_wifi_device/public/";
        // The ad link, page and dates and the entity's APK, firmware, data and help entries are
        // all checked against the served config.
        assertTrue(host.until(3, () -> AppConfig.getAdImageLink().equals(server + "ad/splash.png")));
        assertEquals(server + "ad/ad.htm", AppConfig.getAdPageLink());
        assertEquals("2020-01-01 00:00:00", AppConfig.getAdStartDate());
        assertEquals("2099-12-31 23:59:59", AppConfig.getAdOutDate());
        UpdateEntity e = UpdateRepository.getInstance().getUpdateEntity();
        assertEquals("2", e.getApkVersionCode());
        assertEquals(server + "app/RemoteCamera2.apk", e.getApkUrl());
        assertEquals("101", e.getDvrRomVersionCode());
        assertEquals(server + "data/data_101.bin", e.getDataUrl());
        assertEquals("Version 1.1: fixes.", e.getApkUpdateInfo());
        assertEquals(server + "help/help_EN.htm", e.getHelpUrl());
    }
}
