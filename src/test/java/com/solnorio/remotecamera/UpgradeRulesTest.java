/*
 * Checks three refusals: the device info screen turns down a firmware update with no file and bad
 * Wi-Fi name or password input, the upload presenter fails until its data file exists and then
 * uploads, and the upgrade page refuses while the camera model is unknown. Prefs are reset before
 * each test, the one Host built per instance is closed after it, and taps go through UpgradeTest's
 * tap, given the host and the words to tap.
 */
package com.solnorio.remotecamera;

import static com.solnorio.remotecamera.UpgradeTest.tap;
import static com.solnorio.remotecamera.UpgradeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.solnorio.remotecamera.contract.UploadView;
import com.solnorio.remotecamera.presenter.UploadPresenter;
import com.solnorio.remotecamera.ui.activity.other.DeviceInfoActivity;
import com.solnorio.remotecamera.ui.activity.upgrade.UpgradeActivity;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.FileUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks jobs 6, 17 and 18 rest on: the Wi-Fi dialog's lengths, no file, an unknown brand. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeRulesTest {
    private final Host host = new Host();

    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    @Before
    public void freshPrefs() throws Exception {
        UpgradeTest.resetPrefs();
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void deviceInfoRefusesWhatItCannotSend() throws Exception {
        Host.joinCameraWifi();
        UpgradeTest.launch(host);
        // With no update file saved, the firmware button answers with a toast instead of an
        // upload.
        tap(host, "toolbar_right_btn", "firmware_update_btn");
        assertEquals("No update file downloaded yet", ShadowToast.getTextOfLatestToast());

        tap(host, "change_btn", "ok_tv");
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView ssid = (TextView) Host.find(edit.getWindow().getDecorView(), "wifi_ssid_et");
        TextView pw = (TextView) Host.find(edit.getWindow().getDecorView(), "wifi_pw_et");
        ssid.setText("ABCDEFGHIJKLMNO");
        pw.setText("short12");
        // Typing 15 characters leaves 12, so the name field caps input at 12.
        assertEquals("ABCDEFGHIJKL", ssid.getText().toString());
        tap(host, "ok_tv");
        // A 7-character password is refused before the name is checked.
        assertEquals("The password must be 8 to 16 characters", ShadowToast.getTextOfLatestToast());
        // A blank name is refused even with a valid 8-character password.
        ssid.setText("  ");
        pw.setText("secret99");
        tap(host, "ok_tv");
        assertEquals(host.top().getString(com.hybridf2.remotecamera.R.string.ssid_no_empty),
                ShadowToast.getTextOfLatestToast());
        // After each refusal the dialog stays open and, a second later, the device info screen is
        // still on top.
        assertTrue(edit.isShowing());
        host.run(1);
        assertTrue(host.top() instanceof DeviceInfoActivity);
    }

    /** No screen starts the upload before its file exists: it is driven as the upload page would drive it. */
    @Test
    public void uploadFindsTheFileDownloadedAfterAFirstTry() throws Exception {
        Host.joinCameraWifi();
        UpgradeTest.launch(host);
        // Version 101's data file is removed so the first start finds nothing to send.
        AppConfig.setDataVersion("101");
        File data = new File(FileUtils.getDataFilePath("101"));
        data.delete();
        List<String> calls = new ArrayList<>();
        UploadPresenter upload = new UploadPresenter(RemoteFilesTest.view(UploadView.class, calls));
        upload.setUploadType(2);
        upload.start();
        // The first start reports the missing file right after setPresenter, with no other calls.
        assertEquals("[setPresenter, uploadFailed:File not found]", calls.toString());
        Files.copy(new File("stubs/standin/update/files/download_wifi_device/public/data/data_101.bin").toPath(), data.toPath());
        // The same presenter, started again once the file is copied in, must find it and report
        // success.
        upload.start();
        assertTrue(calls.toString(), host.until(5, () -> calls.contains("uploadSuccess")));
        upload.stop();
    }

    @Test
    public void upgradeRefusedWhileBrandUnknown() throws Exception {
        // Launched without joining the camera's Wi-Fi, unlike the other two tests, so the camera
        // model stays unknown.
        UpgradeTest.launch(host);
        tap(host, "user_r_btn", "device_upgrade_item", "ota_update_item_view");
        assertEquals("Unknown camera model, connect to the camera first", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof UpgradeActivity);
    }
}
