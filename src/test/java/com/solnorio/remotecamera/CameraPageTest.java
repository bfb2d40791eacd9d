/*
 * Drives the app through Robolectric as a user would, with the Host helper launching activities,
 * tapping views by id name or text and letting real time pass, against a camera server on a
 * loopback address. Each test builds its own state: home() joins the camera's Wi-Fi when asked,
 * launches the app and waits for the home screen, and later steps read the app's singletons
 * (DeviceRepository, MediaDao) and the downloaded files under the app's DCIM folder. System
 * properties set inside a test are cleared in closeApp. The command-link test bypasses the UI and
 * speaks to DeviceCommand over its own ServerSocket, scripting each reply byte for byte.
 */
package com.solnorio.remotecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.device.connection.DeviceCommand;
import com.solnorio.remotecamera.device.connection.DeviceFileStream;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.ui.activity.HomeActivity;
import com.solnorio.remotecamera.ui.activity.other.ConHelpActivity;
import com.solnorio.remotecamera.ui.activity.other.DeviceInfoActivity;
import com.solnorio.remotecamera.ui.activity.upgrade.DownloadPage;
import com.solnorio.remotecamera.ui.widget.RTSPView;
import com.solnorio.remotecamera.ui.widget.VLCRTSPView;
import com.solnorio.remotecamera.util.FileUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.wifi.WifiEvent;
import com.solnorio.remotecamera.wifi.WifiMessage;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3, 4, 5, 5b and 20: the camera page, from the launcher, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraPageTest {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own Host and activity
     * stack.
     */
    private final Host host = new Host();

    @BeforeClass
    public static void standIns() throws Exception {
        // Host returns at once when update.host is already set, so the servers start once per JVM
        // even though this runs before every test class.
        Host.startStandIns();
    }

    @After
    public void closeApp() {
        // Cleared here as well as inside the tests so a test that fails midway does not leave a
        // pause or a failing stream for the next one.
        System.clearProperty("camera.data.pause.ms");
        System.clearProperty("rtsp.standin.fail");
        DownloadPage.isInDownloadPage = false;
        host.close();
    }

    /**
     * The Wi-Fi must be joined before launch, because launch reads the SSID to choose the camera
     * address the app will use.
     */
    private void home(boolean onCameraWifi) throws Exception {
        if (onCameraWifi) {
            Host.joinCameraWifi();
        }
        host.launch();
        host.tap("tv_jumpover");
        assertTrue(host.until(3, () -> host.top() instanceof HomeActivity));
        if (onCameraWifi) {
            // On the camera's Wi-Fi the page counts as ready only once the repository holds the
            // camera's mic setting and the play button is shown.
            assertTrue(host.until(5, () -> DeviceRepository.getInstance().getSetting().getMic() != null
                    && host.view("play_btn") != null));
        }
    }

    private static File[] files(String dir) {
        File[] fs = new File(FileUtils.getAppDcimDir(), dir).listFiles();
        // listFiles returns null when the folder does not exist yet, which is reported here as no
        // files.
        return fs == null ? new File[0] : fs;
    }

    // A downloaded file is named <date ms><camera file name> and matches the camera's file.
    private static void assertDownloaded(File got, String cardDir) throws Exception {
        // Strips the 13-digit prefix to find the camera's copy: a download named
        // 0000000000042a.jpg is compared with CARD/photo/a.jpg byte for byte, and it must also be
        // recorded in MediaDao.
        File onCard = new File(new File(Host.CARD, cardDir), got.getName().replaceFirst("^\\d{13}", ""));
        assertArrayEquals(Files.readAllBytes(onCard.toPath()), Files.readAllBytes(got.toPath()));
        assertTrue(MediaDao.getInstance().existsByPath(got.getPath()));
    }

    @Test
    public void liveViewStateIconsFullScreenToolbarAndDisconnect() throws Exception {
        home(true);
        assertNull(host.view("no_device_view"));
        host.tap("play_btn");
        assertTrue(host.until(3, () -> host.view("audio_state_btn") != null));
        assertNotNull(host.view("recording_view"));
        assertNull(host.view("no_sdcard_iv"));
        assertNotNull(host.view("device_time_tv"));
        // The stream view sits inside the VLCRTSPView, so the full-screen state is read from its
        // parent.
        VLCRTSPView live = (VLCRTSPView) host.view("remote_stream_view").getParent();
        host.tap("full_screen");
        assertTrue(live.isFullScreen());
        // In full screen the player is moved directly under the window's content frame.
        assertEquals(android.R.id.content, ((ViewGroup) live.getParent()).getId());
        host.top().onBackPressed();
        assertFalse(live.isFullScreen());
        // a double tap on the picture (each tap in its own frame, 50 ms apart)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        host.view("remote_stream_view").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        host.view("remote_stream_view").performClick();
        assertTrue(live.isFullScreen());
        host.top().onBackPressed();
        assertFalse(live.isFullScreen());
        host.run(0.1);

        host.tap("toolbar_right_btn");
        assertTrue(host.until(2, () -> host.top() instanceof DeviceInfoActivity));
        host.top().finish();
        assertTrue(host.until(2, () -> host.top() instanceof HomeActivity));

        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // Marking the current network enabled lets the test see below whether leaving the page
        // disables it again.
        int net = wifi.getConnectionInfo().getNetworkId();
        wifi.enableNetwork(net, true);
        host.tap("toolbar_back_iv");
        assertNotNull(Host.dialog());
        host.tap("ok_tv");
        assertNull(host.view("audio_state_btn"));
        // After confirming the exit dialog, the app must disable the camera's network within 4 s.
        assertTrue(host.until(4, () -> !shadowOf(wifi).isNetworkEnabled(net)));
    }

    @Test
    public void liveViewThatCannotOpenDropsItsLoadingAndStartsAgain() throws Exception {
        home(true);
        // While this property is set, opening the stream fails; the page must then leave no dialog
        // showing, and a second tap after it is cleared must reach the live view.
        System.setProperty("rtsp.standin.fail", "true");
        host.tap("play_btn");
        host.run(0.5);
        assertNull(Host.dialog());
        System.clearProperty("rtsp.standin.fail");
        host.tap("play_btn");
        assertTrue(host.until(3, () -> host.view("audio_state_btn") != null));
    }

    // the maker's stream view, which no screen uses today: a stall in buffering times out
    @Test
    public void streamViewTimedOutInBufferingStartsAgain() throws Exception {
        home(false);
        RTSPView view = new RTSPView(host.top());
        view.setSpaceView(new FrameLayout(host.top()));
        view.showConnectView();
        view.startPlay();
        assertTrue(host.until(2, view::isPlaying));
        // Event 0 is passed in, then the looper clock jumps 16 s; the view must have left
        // buffering and be able to play again.
        view.onStreamViewEvent(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(view.isBuffering());
        view.startPlay();
        assertTrue(host.until(2, view::isPlaying));
    }

    // the phone's address the app gives the camera before each transfer (msg 261)
    @Test
    public void phoneAddressWithAHighLastOctetPrintsAsIs() throws Exception {
        Host.joinCameraWifi();
        WifiInfo info = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).getConnectionInfo();
        // The last octet 200 is -56 as a Java byte, so the expected string checks that it is
        // printed unsigned.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 42, (byte) 200}));
        assertEquals("192.168.42.200", NetUtils.getWifiIpAddress());
    }

    @Test
    public void offCameraWifiShowsNoDeviceViewAndConnectionHelp() throws Exception {
        home(false);
        // Off the camera's Wi-Fi the app's camera address has nothing listening, so the no-device
        // view takes the place of the play button.
        host.run(0.5);
        assertNotNull(host.view("no_device_view"));
        assertNull(host.view("play_btn"));
        host.tap("no_device_view");
        host.run(0.1);
        // Host keeps intents for other packages in external instead of starting them, so the Wi-Fi
        // settings request is read there.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, host.external.getAction());
        host.tap("toolbar_right_btn");
        assertTrue(host.until(2, () -> host.top() instanceof ConHelpActivity));
    }

    @Test
    public void photoIsTakenAndDownloaded() throws Exception {
        home(true);
        int before = files("Pictures").length;
        host.tap("take_pic_btn");
        // The shutter stays disabled while the photo is taken and downloaded, and is enabled again
        // only at the end.
        assertFalse(host.view("take_pic_btn").isEnabled());
        assertTrue(host.until(5, () -> files("Pictures").length > before && Host.dialog() == null
                && MediaDao.getInstance().existsByPath(files("Pictures")[0].getPath())));
        assertTrue(ShadowToast.showedToast("Photo taken"));
        assertTrue(host.view("take_pic_btn").isEnabled());
        assertDownloaded(files("Pictures")[0], "photo");
    }

    @Test
    public void photoDownloadCancelsAndThePageGoesOn() throws Exception {
        home(true);
        // A 300 ms pause in the camera's data gives the download dialog time to show so its cancel
        // can be tapped.
        System.setProperty("camera.data.pause.ms", "300");
        host.tap("take_pic_btn");
        assertTrue(host.until(5, () -> host.view("cancel_tv") != null));
        assertEquals("Downloading file…", ((android.widget.TextView) host.view("download_title_tv")).getText().toString());
        host.tap("cancel_tv");
        host.run(1.5);
        assertNull(Host.dialog());
        // A cancelled download must leave no file behind; the next shot then downloads normally.
        assertEquals(0, files("Pictures").length);
        System.clearProperty("camera.data.pause.ms");
        host.tap("take_pic_btn");
        assertTrue(host.until(5, () -> files("Pictures").length == 1 && Host.dialog() == null
                && MediaDao.getInstance().existsByPath(files("Pictures")[0].getPath())));
        assertDownloaded(files("Pictures")[0], "photo");
    }

    @Test
    public void downloadCutByLeavingTheCameraWifiFailsAndEnds() throws Exception {
        home(true);
        // A 2 s pause keeps the transfer running while the phone moves to another Wi-Fi.
        System.setProperty("camera.data.pause.ms", "2000");
        host.tap("take_pic_btn");
        assertTrue(host.until(5, () -> host.view("cancel_tv") != null));
        wifiState("HomeNet", NetworkInfo.State.CONNECTED);
        assertTrue(host.until(4, () -> host.view("Download failed") != null));
        // the data link's worker has stopped too
        DeviceFileStream data = ReflectionHelpers.getField(DeviceRepository.getInstance(), "dataClient");
        assertTrue(host.until(1, () -> !data.isReceiving()));
    }

    /**
     * The command link alone against a camera answering as scripted: the first command after
     * connecting carries the session it starts; a reply and a notification that come in one read
     * are both handled, the notification's "interval" is no reply; a stream that ends mid-message
     * ends the link once.
     */
    @Test
    public void commandLinkKeepsTheSessionAndEachMessage() throws Exception {
        String at = System.getProperty("camera.host");
        ExecutorService app = Executors.newSingleThreadExecutor();
        // Port 0 takes any free port and backlog 1 is enough for the single connection, bound to
        // the same loopback address the camera uses.
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getByName(at))) {
            List<String> got = Collections.synchronizedList(new ArrayList<>());
            DeviceCommand link = new DeviceCommand();
            // Each error-listener call is recorded as "event object", so the list shows both the
            // code and its payload.
            link.setErrorListener((event, obj) -> got.add(event + " " + obj));
            link.setEndpoint(at, camera.getLocalPort());
            assertTrue(link.connect());
            try (Socket s = camera.accept()) {
                // getDvrState blocks until it is answered, so it runs on its own thread while this
                // thread plays the camera.
                Future<Boolean> state = app.submit(link::getDvrState);
                assertTrue(request(s).contains("\"msg_id\":257"));
                s.getOutputStream().write("{\"rval\":0,\"msg_id\":257,\"param\":\"7\"}".getBytes());
                // The reply's param "7" becomes the token, so the next command must carry token 7.
                assertTrue(request(s).startsWith("{\"token\":7,\"msg_id\":265"));
                s.getOutputStream().write(("{\"rval\":0,\"msg_id\":265,\"param\":\"1#1#1#1\"}"
                        + "{\"msg_id\":7,\"type\":\"rec_interval\"}").getBytes());
                assertTrue(state.get());
                assertTrue(host.until(2, () -> got.size() == 2));
                assertEquals(Arrays.asList("36 1#1#1#1", "109 rec_interval"), got);

                // A message cut off mid-way, followed by end of stream, must close the link.
                s.getOutputStream().write("{\"msg_id\":7,\"ty".getBytes());
                s.shutdownOutput();
                assertTrue(host.until(2, () -> !link.isConnected()));
                // The short wait makes sure the disconnect is reported once, leaving exactly three
                // entries.
                host.run(0.2);
                assertEquals("-3 Device Disconnect", got.get(2));
                assertEquals(3, got.size());
            }
            link.release();
        } finally {
            app.shutdownNow();
        }
    }

    private static String request(Socket s) throws Exception {
        byte[] b = new byte[512];
        InputStream in = s.getInputStream();
        // Whatever one read returns, at most 512 bytes, is taken as one whole request; this relies
        // on each command arriving in a single read.
        return new String(b, 0, in.read(b));
    }

    @Test
    public void shortClipCountsThenDownloads() throws Exception {
        home(true);
        View ring = host.view("short_rec_btn");
        host.tap("short_rec_btn");
        assertFalse(host.view("take_pic_btn").isEnabled());
        // mProgress is private to the ring view, so reflection reads it: it must reach 2 while
        // counting and stand at 16 once the clip is saved.
        assertTrue(host.until(3, () -> (long) ReflectionHelpers.getField(ring, "mProgress") == 2));
        assertTrue(host.until(4, () -> ShadowToast.showedToast("Video saved")));
        assertEquals(16L, (long) ReflectionHelpers.getField(ring, "mProgress"));
        assertTrue(host.view("take_pic_btn").isEnabled());
        assertTrue(host.until(5, () -> files("Movies").length == 1
                && MediaDao.getInstance().existsByPath(files("Movies")[0].getPath())));
        assertDownloaded(files("Movies")[0], "short_video");
    }

    @Test
    public void shortClipWithNoReplyBy16TimesOut() throws Exception {
        home(true);
        host.tap("short_rec_btn");
        // Real time passes so work off the main thread can run before the looper's clock is moved
        // on.
        Thread.sleep(300);
        // 17 s of the phone's clock pass before the camera's answer (3 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertEquals("Connection timed out", ShadowToast.getTextOfLatestToast());
        assertTrue(host.view("take_pic_btn").isEnabled());
    }

    @Test
    public void micSwitchTogglesTheCameraMicAndItsIcon() throws Exception {
        home(true);
        host.tap("play_btn");
        assertTrue(host.until(3, () -> host.view("audio_state_btn") != null));
        View mic = host.view("audio_state_btn");
        boolean was = mic.isActivated();
        assertEquals(was, "1".equals(DeviceRepository.getInstance().getSetting().getMic()));
        for (int i = 1; i <= 2; i++) {
            // Read as (i == 1) != was, so the first tap wants the opposite of the start state and
            // the second wants it back: with was false, want is true and then false.
            boolean want = i == 1 != was;
            host.tap("audio_state_btn");
            assertTrue(host.until(3, () -> mic.isActivated() == want));
            assertEquals(want ? "1" : "0", DeviceRepository.getInstance().getSetting().getMic());
        }
    }

    /** Records what the Wi-Fi receiver posts. */
    public static class Posts {
        /**
         * Synchronized because the test thread reads the list while subscriber methods may add to
         * it from the posting thread.
         */
        final List<Object> seen = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(WifiEvent e) {
            seen.add(e);
        }

        @Subscribe
        public void on(WifiMessage m) {
            seen.add(m);
        }
    }

    /**
     * Sets both the connection info and the active network to the given SSID, quoted as the system
     * quotes it, then sends the broadcast the app's Wi-Fi receiver listens for.
     */
    private static void wifiState(String ssid, NetworkInfo.State state) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(net).setExtraInfo("\"" + ssid + "\"");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(net);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
    }

    @Test
    public void wifiReceiverPostsStateAndANewSsidDropsTheCameraLink() throws Exception {
        home(true);
        assertTrue(DeviceRepository.getInstance().isConnected());
        Posts posts = new Posts();
        EventBus.getDefault().register(posts);
        try {
            wifiState("HomeNet", NetworkInfo.State.CONNECTED);
            // Each broadcast must post two events in this order: a WifiEvent, then a WifiMessage.
            assertTrue(host.until(3, () -> posts.seen.size() == 2));
            WifiEvent on = (WifiEvent) posts.seen.get(0);
            assertTrue(on.isConnected());
            assertEquals("HomeNet", on.getSsid());
            assertEquals("HomeNet", ((WifiMessage) posts.seen.get(1)).ssid);
            // A new SSID must end the camera link and bring back the no-device view.
            assertTrue(host.until(2, () -> !DeviceRepository.getInstance().isConnected()
                    && host.view("no_device_view") != null));

            wifiState("", NetworkInfo.State.DISCONNECTED);
            host.run(0.1);
            assertEquals(4, posts.seen.size());
            assertFalse(((WifiEvent) posts.seen.get(2)).isConnected());
            assertNull(((WifiMessage) posts.seen.get(3)).ssid);
        } finally {
            // Unregistered in finally so a failing assertion does not leave the subscriber on the
            // shared default bus.
            EventBus.getDefault().unregister(posts);
        }
    }

    private void systemSays(String action, String reason) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("reason", reason));
        // Idling the main looper runs the receivers before the next step checks whether the
        // process was killed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeKeyOrScreenOffEndsTheAppOnlyAtHomeAndNotWhileTransferring() throws Exception {
        home(false);
        int pid = Process.myPid();
        ShadowProcess.clearKilledProcesses();
        // While the download page flag is set, neither the home key nor screen off may end the
        // app; a "recentapps" reason never does.
        DownloadPage.isInDownloadPage = true;
        systemSays(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        systemSays(Intent.ACTION_SCREEN_OFF, null);
        DownloadPage.isInDownloadPage = false;
        systemSays(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "recentapps");
        assertFalse(ShadowProcess.wasKilled(pid));
        systemSays(Intent.ACTION_SCREEN_OFF, null);
        assertTrue(ShadowProcess.wasKilled(pid));
        ShadowProcess.clearKilledProcesses();
        systemSays(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        assertTrue(ShadowProcess.wasKilled(pid));

        ShadowProcess.clearKilledProcesses();
        // Once the activity is stopped the home key must not end the app; it is then resumed so
        // close() can pause, stop and destroy it as usual.
        host.stack.peek().pause().stop();
        systemSays(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        assertFalse(ShadowProcess.wasKilled(pid));
        host.stack.peek().restart().start().resume();
    }
}
