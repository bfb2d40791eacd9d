package com.solnorio.remotecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.solnorio.remotecamera.device.connection.DeviceFileStream;
import com.solnorio.remotecamera.ui.activity.HomeActivity;
import com.solnorio.remotecamera.ui.activity.other.DeviceInfoActivity;
import com.solnorio.remotecamera.ui.activity.upgrade.BasePage;
import com.solnorio.remotecamera.ui.activity.upgrade.PageFactory;
import com.solnorio.remotecamera.ui.activity.upgrade.UpgradeChildActivity;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.FileUtils;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 17 and 18: device info and the camera's Wi-Fi change, the upgrade wizard, the upload. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private static final File FILES = new File("stubs/standin/update/files/download_wifi_device/public");

    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    /**
     * A new Host per test instance, as JUnit builds one instance per test method; close() releases
     * it after each.
     */
    private final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    @Before
    public void freshPrefs() throws Exception {
        resetPrefs();
    }

    /** A fresh install's preferences: AppConfig keeps the first test's in a static across tests. */
    static void resetPrefs() throws Exception {
        // setAccessible lets the write pass whatever the field's access modifier; set takes a null
        // target because the field is static.
        Field prefs = AppConfig.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    private void home() throws Exception {
        // Joins the camera's Wi-Fi before the launch, so the app starts connected and the home
        // toolbar's right button leads to device info.
        Host.joinCameraWifi();
        launch(host);
    }

    static void launch(Host host) throws Exception {
        host.launch();
        // the splash may show the update server's ad with its 5 s countdown
        assertTrue(host.until(8, () -> host.top() instanceof HomeActivity));
        // Another 1.5 s of app time lets the home screen settle once it is on top, before the
        // first tap.
        host.run(1.5);
    }

    static String text(Host host, String id) {
        TextView v = (TextView) host.view(id);
        // Null when no view with that id is on screen, which uploads() reads as the end page not
        // having come yet.
        return v == null ? null : v.getText().toString();
    }

    static void tap(Host host, String... words) throws Exception {
        for (String w : words) {
            // The word is the assert message, so a failed tap names the view it could not find;
            // the half second after each tap lets the screen it opens come up before the next.
            assertTrue(w, host.tap(w));
            host.run(0.5);
        }
    }

    @Test
    public void job6_deviceInfoAndWifiChange() throws Exception {
        home();
        tap(host, "toolbar_right_btn");
        assertTrue(host.top() instanceof DeviceInfoActivity);
        assertEquals("Firmware version: V1.0.0", text(host, "firmware_build_tv"));
        assertEquals("Firmware date: 2024-01-15", text(host, "firmware_date_tv"));
        assertEquals("Data version: 100", text(host, "data_build_tv"));
        assertEquals("Camera Wi-Fi: " + Host.CAMERA_SSID, text(host, "wifi_ap_tv"));

        // change_btn asks for confirmation first; ok_tv accepts it and the edit dialog opens,
        // taken below as the latest dialog.
        tap(host, "change_btn", "ok_tv");
        Dialog edit = ShadowDialog.getLatestDialog();
        // The SSID field starts with this value before the test types a new name and password into
        // the dialog's two fields.
        assertEquals("4F2A", text(host, "wifi_ssid_et"));
        ((TextView) Host.find(edit.getWindow().getDecorView(), "wifi_ssid_et")).setText("Car7");
        ((TextView) Host.find(edit.getWindow().getDecorView(), "wifi_pw_et")).setText("secret99");
        tap(host, "ok_tv");
        // Saving must leave device info within 5 s, and the toast confirms the change.
        assertTrue(host.until(5, () -> !(host.top() instanceof DeviceInfoActivity)));
        assertEquals("Camera Wi-Fi changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job17_wizardDownloadsThenUploadsFirmware() throws Exception {
        // The card copy is deleted first, so the final byte comparison only passes on a file this
        // upload wrote.
        File onCard = new File(Host.CARD, "Vendor_a12fw.bin");
        onCard.delete();
        home();
        tap(host, "user_r_btn", "device_upgrade_item", "ota_update_item_view");
        assertTrue(host.top() instanceof UpgradeChildActivity);
        // bottom_btn leaves the Start page; the Switch Wi-Fi page shows the camera's SSID while
        // the phone is still on it.
        tap(host, "bottom_btn");
        assertEquals("Current Wi-Fi: " + Host.CAMERA_SSID, text(host, "cur_ssid_tv"));

        Host.joinInternetWifi();
        // 2.5 s of app time for the page to see the Wi-Fi change before its label is checked.
        host.run(2.5);
        assertEquals("Current Wi-Fi: HomeNet", text(host, "cur_ssid_tv"));
        tap(host, "next_btn");
        // The download has up to 10 s; the saved file must then match the served firmware_101.bin
        // byte for byte, and the stored firmware version becomes 101.
        assertTrue(host.until(10, () -> "Firmware downloaded".equals(text(host, "download_state_tv"))));
        File fw = new File(FileUtils.getFirmwarePath("101"));
        assertArrayEquals(Files.readAllBytes(new File(FILES, "firmware/firmware_101.bin").toPath()),
                Files.readAllBytes(fw.toPath()));
        assertEquals("101", AppConfig.getFirmwareVersion());

        // Moves on to the upload steps; the phone then rejoins the camera Wi-Fi before next_btn
        // starts the upload.
        tap(host, "next_btn", "bottom_btn");
        Host.joinCameraWifi();
        host.run(2.5);
        tap(host, "next_btn");
        assertTrue(uploads(host));
        assertEquals("Firmware updated. The camera will restart.", text(host, "upload_end_tv"));
        assertEquals("Firmware version: V1.0.1", text(host, "firmware_build_tv"));
        assertArrayEquals(Files.readAllBytes(fw.toPath()), Files.readAllBytes(onCard.toPath()));
    }

    @Test
    public void job17_wizardSurvivesATurnAndHidesThePageItLeaves() throws Exception {
        home();
        tap(host, "user_r_btn", "device_upgrade_item", "ota_update_item_view");
        // recreate() builds a new instance of the wizard activity, so host.top() after it is the
        // new one the rest of the test works on.
        host.stack.peek().recreate(); // the phone turns: a new wizard screen
        tap(host, "bottom_btn");
        UpgradeChildActivity wizard = (UpgradeChildActivity) host.top();
        Host.joinInternetWifi();
        host.run(2.5);
        tap(host, "next_btn"); // Switch Wi-Fi -> Download
        // PageFactory is asked for the Switch Wi-Fi page of the recreated wizard; it must report
        // hidden once Download is showing.
        assertTrue(PageFactory.getPage(wizard, PageFactory.PAGE_SW_WIFI, BasePage.UPDATE_FIRMWARE).isHide());
        wizard.finish();
        host.run(0.5);
        // Already on the internet Wi-Fi, the data wizard goes from Start straight to Download, so
        // here it is the Start page that must be hidden.
        tap(host, "data_update_item_view", "bottom_btn"); // on the internet Wi-Fi: Start -> Download
        assertTrue(PageFactory.getPage(host.top(), PageFactory.PAGE_START, BasePage.UPDATE_DATA).isHide());
    }

    @Test
    public void job17_firmwareOfAVersionWithFewerDigitsIsReplaced() throws Exception {
        home();
        // As text, "99" sorts after "101"; the test expects the 101 download to go ahead anyway
        // and the 99 file to be deleted.
        AppConfig.setFirmwareVersion("99");
        File old = new File(FileUtils.getFirmwarePath("99"));
        // Sixteen zero bytes: any content does, as only the file's existence is checked later.
        Files.write(old.toPath(), new byte[16]);
        tap(host, "user_r_btn", "device_upgrade_item", "ota_update_item_view", "bottom_btn");
        Host.joinInternetWifi();
        host.run(2.5);
        tap(host, "next_btn");
        assertTrue(host.until(10, () -> "Firmware downloaded".equals(text(host, "download_state_tv"))));
        assertFalse(old.exists());
        assertArrayEquals(Files.readAllBytes(new File(FILES, "firmware/firmware_101.bin").toPath()),
                Files.readAllBytes(new File(FileUtils.getFirmwarePath("101")).toPath()));
    }

    @Test
    public void job18_directDataUploadFromDeviceInfo() throws Exception {
        File onCard = new File(Host.CARD, "edogdata.bin");
        onCard.delete();
        home();
        // the data file job 17 downloaded
        AppConfig.setDataVersion("101");
        // The seeded file holds the served data_101.bin bytes, so the card copy can be compared
        // with them at the end.
        byte[] data = Files.readAllBytes(new File(FILES, "data/data_101.bin").toPath());
        Files.write(new File(FileUtils.getDataFilePath("101")).toPath(), data);

        // The data update button on device info asks for confirmation showing the stored version;
        // ok_tv then opens the wizard, which goes straight into the upload.
        tap(host, "toolbar_right_btn", "data_update_btn");
        assertEquals("Data version: 101", text(host, "hint_msg_tv"));
        tap(host, "ok_tv");
        assertTrue(host.top() instanceof UpgradeChildActivity);
        assertTrue(uploads(host));
        assertEquals("Data updated. The camera will restart.", text(host, "upload_end_tv"));
        assertEquals("Data version: V1.0.1", text(host, "firmware_build_tv"));
        assertArrayEquals(data, Files.readAllBytes(onCard.toPath()));
    }

    /** Stopping an upload that has already ended (here: none ran) returns at once. */
    @Test
    public void uploadStopWithNoUploadRunningReturns() throws Exception {
        DeviceFileStream stream = new DeviceFileStream();
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            // cancelSend runs on a separate thread under a 2 s bound, so a call that blocks fails
            // the test through a TimeoutException instead of hanging it; its result must be 0.
            assertEquals(0, (int) caller.submit(stream::cancelSend).get(2, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts a cancelSend that is still blocked, and release frees the
            // stream either way.
            caller.shutdownNow();
            stream.release();
        }
    }

    /** The end page comes in time: the app's own part takes about 1 s, a reply left unread 5 s. */
    private static boolean uploads(Host host) throws Exception {
        // The 4 s bound sits above the app's own roughly 1 s and below the 5 s an unread reply
        // would take, so a reply left unread fails the test.
        return host.until(4, () -> text(host, "upload_end_tv") != null);
    }
}
