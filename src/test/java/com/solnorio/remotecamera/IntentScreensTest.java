/*
 * Opens the Wi-Fi list, QR scan, ad and photo preview screens directly by intent under
 * Robolectric, then checks what each shows and does. Every test drives the screens through one
 * Host: start pushes an activity, tap and type act on views found by id name or text, and run and
 * until let time pass. The activities a test started are kept on the host's stack and finished in
 * closeAll. Wi-Fi state is shared through Host's static scan results, its joined network and the
 * WifiManager's configured networks, so each test sets it up first. Static media lists on
 * LocalFilePresenter and RemoteFilePresenter feed the photo preview.
 */
package com.solnorio.remotecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.model.entity.MediaEntity;
import com.solnorio.remotecamera.presenter2.LocalFilePresenter;
import com.solnorio.remotecamera.presenter2.RemoteFilePresenter;
import com.solnorio.remotecamera.ui.activity.file.PhotoPreviewActivity;
import com.solnorio.remotecamera.ui.activity.other.ADActivity;
import com.solnorio.remotecamera.ui.activity.other.ProtocolActivity;
import com.solnorio.remotecamera.ui.activity.wifi.ScanQRCodeActivity;
import com.solnorio.remotecamera.ui.activity.wifi.WifiListActivity;
import com.solnorio.remotecamera.util.NetUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 21-24: the screens nothing in the app starts, opened by intent as another app would
 * (Wi-Fi list, permission screen, ad page, photo preview).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Wifi.class)
public class IntentScreensTest {
    /**
     * Capability string in the bracketed form a Wi-Fi scan result reports; wifiJoinRules shows
     * that a network carrying it is joined with WPA_PSK key management.
     */
    private static final String WPA = "[WPA2-PSK-CCMP][ESS]";
    /**
     * JUnit makes a new instance for each test method, so each test starts with a fresh host and
     * an empty stack.
     */
    private final Host host = new Host();

    @BeforeClass
    public static void standIns() throws Exception {
        // Runs once before the first test, so what it starts is shared by every test in the class.
        Host.startStandIns();
    }

    /** Closes what is left open: the Wi-Fi repository and EventBus outlive one test's app. */
    @After
    public void closeAll() throws Exception {
        // Finishes every activity still held, including ones a failed assertion left open; the
        // short run afterwards lets their teardown callbacks go through before the next test.
        for (ActivityController<? extends Activity> c : host.stack) {
            c.get().finish();
        }
        host.run(0.1);
    }

    private static Intent intent(Class<? extends Activity> cls) {
        // Explicit intent naming the class against the Robolectric application, the way an outside
        // app would address the screen.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private String text(int id) {
        // Reads the label of a view on the top activity; a ClassCastException surfaces if that id
        // is not a TextView.
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** Waits for the join's worker to put the phone on ssid. */
    private void waitForJoin(String ssid) throws Exception {
        // The wait ends once NetUtils reports the new SSID, which happens only after the join's
        // background work has switched networks; 5 is the limit handed to until.
        assertTrue(host.until(5, () -> ssid.equals(NetUtils.getCurrentSsid())));
        host.run(0.1);
    }

    /** Lets the presenter's 8 s pass before it checks the SSID. */
    private void waitForCheck() throws Exception {
        // Advancing the main looper's clock by 8 s fires the delayed check at once instead of
        // waiting in real time; the extra run lets whatever it posts go through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        host.run(0.1);
    }

    private static List<WifiConfiguration> configured() {
        return RuntimeEnvironment.getApplication().getSystemService(WifiManager.class).getConfiguredNetworks();
    }

    private static WifiConfiguration configured(String ssid) {
        for (WifiConfiguration c : configured()) {
            // WifiConfiguration keeps the SSID in double quotes, so HomeNet is matched as
            // "HomeNet".
            if (c.SSID.equals("\"" + ssid + "\"")) {
                return c;
            }
        }
        // Throws rather than returning null, so callers can read the fields of the result
        // directly.
        throw new AssertionError("not configured: " + ssid);
    }

    private static boolean dialogShows(String text) {
        Dialog d = Host.dialog();
        // Host.dialog can be null when nothing is showing; otherwise the text is searched in the
        // dialog's whole decor view.
        return d != null && Host.find(d.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void job21WifiListJoinsThePickedNetwork() throws Exception {
        // Pairs of SSID and capabilities: two WPA networks, matching the two rows counted below.
        Host.setScanResults(Host.CAMERA_SSID, WPA, "HomeNet", WPA);
        // The scan screen sits under the list, so the list's success can close it too, as the end
        // of the test checks.
        host.start(intent(ScanQRCodeActivity.class));
        host.start(intent(WifiListActivity.class));
        host.run(0.2);
        // Before a row is tapped, the label shows the placeholder the platform uses for an unknown
        // SSID.
        assertEquals("<unknown ssid>", text(R.id.cur_ssid_tv));
        assertEquals(2, ((ListView) host.top().findViewById(R.id.wifi_list_view)).getChildCount());

        // Tapping a row puts its SSID in the label; the password then goes into the field found by
        // its id name.
        assertTrue(host.tap(Host.CAMERA_SSID));
        assertEquals(Host.CAMERA_SSID, text(R.id.cur_ssid_tv));
        host.type("wifi_pw_et", "camera123");
        assertTrue(host.tap("connect_btn"));
        waitForJoin(Host.CAMERA_SSID);
        waitForCheck();

        assertEquals(Host.CAMERA_SSID, NetUtils.getCurrentSsid());
        assertEquals("Wi-Fi connected", ShadowToast.getTextOfLatestToast());
        // the list closed and its TextMessage closed the permission screen under it
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void wifiJoinRules() throws Exception {
        // The phone starts on the camera network and the list shows that as current, so connect
        // with no row picked reports the network as already joined.
        Host.joinCameraWifi();
        Host.setScanResults("OldNet", "[WEP][ESS]", "HomeNet", WPA, "Cafe", "[ESS]");
        host.start(intent(WifiListActivity.class));
        assertTrue(host.tap("connect_btn"));
        assertEquals("Already connected to this network", ShadowToast.getTextOfLatestToast());
        host.run(0.1);
        // the phone moves to another network while the list shows the one it was on: no row picked
        Host.joinInternetWifi();
        assertTrue(host.tap("connect_btn"));
        assertEquals("Choose a Wi-Fi network first", ShadowToast.getTextOfLatestToast());
        host.run(0.1);
        Host.joinCameraWifi();

        // A WEP network with an empty password is refused before any join.
        host.tap("OldNet");
        host.tap("connect_btn");
        assertEquals("Please enter the password", ShadowToast.getTextOfLatestToast());
        host.run(0.1);
        host.tap("HomeNet");
        // Seven characters is one short of the WPA minimum, so nothing gets configured, as the
        // check below shows.
        host.type("wifi_pw_et", "1234567");
        host.tap("connect_btn");
        assertEquals("The password must be 8 to 63 characters", ShadowToast.getTextOfLatestToast());
        host.run(0.1);
        assertTrue(configured().isEmpty());

        // Eight characters is the shortest length accepted, so the join goes ahead and the network
        // is configured.
        host.type("wifi_pw_et", "12345678");
        host.tap("connect_btn");
        waitForJoin("HomeNet");
        WifiConfiguration wpa = configured("HomeNet");
        // The passphrase is stored in quotes, the form WifiConfiguration uses for a text key.
        assertEquals("\"12345678\"", wpa.preSharedKey);
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        // the phone falls back to the camera before the check: a failure, the list stays
        Host.joinCameraWifi();
        waitForCheck();
        assertEquals("Could not connect to the Wi-Fi", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof WifiListActivity);

        // a WEP network takes the password as its first key, and is no hidden one
        host.tap("OldNet");
        // Thirteen characters is a text-key length that WEP accepts; it is stored in quotes in
        // wepKeys[0].
        host.type("wifi_pw_et", "abcdefghijklm");
        host.tap("connect_btn");
        waitForJoin("OldNet");
        WifiConfiguration wep = configured("OldNet");
        assertEquals("\"abcdefghijklm\"", wep.wepKeys[0]);
        assertNull(wep.preSharedKey);
        assertFalse(wep.hiddenSSID);
        // Returning to the camera makes this check fail too, which keeps the list open for the
        // next row.
        Host.joinCameraWifi();
        waitForCheck();

        // an open network joins without asking for the password typed before
        host.tap("Cafe");
        host.tap("connect_btn");
        waitForJoin("Cafe");
        WifiConfiguration open = configured("Cafe");
        assertNull(open.preSharedKey);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // The phone stays on Cafe through the check, so this join succeeds and the list closes.
        waitForCheck();
        assertEquals("Wi-Fi connected", ShadowToast.getTextOfLatestToast());
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void job22ScanScreenAsksPermissionsAndOpensWifiSettings() throws Exception {
        host.start(intent(ScanQRCodeActivity.class));
        host.run(0.2);
        // Robolectric records the permissions the screen requested when it started; both are
        // expected, in this order.
        ShadowActivity.PermissionsRequest request = shadowOf(host.top()).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(request.requestedPermissions));

        assertTrue(host.tap("bottom_btn"));
        host.run(0.2);
        // host.external holds the intent the screen sent outside the app, here the system Wi-Fi
        // settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, host.external.getAction());
    }

    @Test
    public void job23AdScreenShowsVersionLinkAndUpdate() throws Exception {
        host.start(intent(ADActivity.class));
        assertEquals("Version 1.0", text(R.id.version_tv));
        // The new-version badge appears only after an update answer arrives, so the test polls for
        // it instead of checking once.
        assertTrue(host.until(5, () -> host.top().findViewById(R.id.new_iv).getVisibility() == View.VISIBLE));

        TextView link = host.top().findViewById(R.id.copyright_tv);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        host.run(0.2);
        assertTrue(host.top() instanceof ProtocolActivity);
        // Back returns to the ad screen so that the update check can be tapped next.
        host.top().onBackPressed();
        host.run(0.2);

        assertTrue(host.tap("check_update_view"));
        assertTrue(host.until(5, () -> dialogShows("New version available")));
    }

    private static String photo(String name, int color) throws Exception {
        // A single-colour 40 by 30 bitmap, so its centre pixel tells which photo is shown.
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        // Written under the app's external files dir and returned as a path, which entity stores
        // in localPath.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static MediaEntity entity(String path) {
        MediaEntity e = new MediaEntity();
        // localPath is the only field these tests fill in.
        e.localPath = path;
        return e;
    }

    private static int centre(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            // Returns 0 while no bitmap is shown; 0 equals none of the opaque test colours, so
            // until keeps waiting.
            return 0;
        }
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The pixel at half width and half height, e.g. (20, 15) for a 40 by 30 bitmap.
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    @Test
    public void job24PhotoPreviewShowsThePickedPhoto() throws Exception {
        // The local list holds blue at 0 and red at 1, while the remote list holds green, so a
        // preview that read the wrong list would show green or blue instead of red.
        LocalFilePresenter.setCachedMediaList(Arrays.asList(
                entity(photo("blue.png", Color.BLUE)), entity(photo("red.png", Color.RED))));
        RemoteFilePresenter.setMediaList(Collections.singletonList(entity(photo("green.png", Color.GREEN))));
        // position 1 together with LOCAL_DATA must select red.png.
        host.start(intent(PhotoPreviewActivity.class).putExtra("position", 1)
                .putExtra("original", PhotoPreviewActivity.LOCAL_DATA));
        ViewGroup content = host.top().findViewById(android.R.id.content);
        // The last child of the content frame is taken to be the preview image.
        ImageView shown = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(host.until(5, () -> centre(shown) == Color.RED));
        // The image is expected to span the full width of the content.
        assertEquals(content.getWidth(), shown.getWidth());
    }

    @Test
    public void photoPreviewWithoutListShowsError() throws Exception {
        // With a null remote list and REMOTE_DATA the screen shows an error dialog instead of an
        // image, and tapping its ok closes the screen, leaving the stack empty.
        RemoteFilePresenter.setMediaList(null);
        host.start(intent(PhotoPreviewActivity.class).putExtra("original", PhotoPreviewActivity.REMOTE_DATA));
        assertTrue(dialogShows("未知错误"));
        assertTrue(host.tap("ok_tv"));
        host.run(0.1);
        assertTrue(host.stack.isEmpty());
    }
}
