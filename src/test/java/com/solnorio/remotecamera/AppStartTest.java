/*
 * Robolectric tests of app start-up, driven through a shared Host that launches the app, advances
 * time, taps views by id name and keeps the stack of activities. Static set-up runs once for the
 * class, and the app is closed after each test. The tests cover the fetched ad configuration, the
 * splash with an expired ad and with a running one, delayed UI work, the home tab button layout,
 * and the home pages with the permission request.
 */
package com.solnorio.remotecamera;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.database.MediaDao;
import com.solnorio.remotecamera.model.net.wifi.WifiStatusReceiver;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.activity.HomeActivity;
import com.solnorio.remotecamera.ui.activity.SplashActivity;
import com.solnorio.remotecamera.ui.widget.CenterRadioButton;
import com.solnorio.remotecamera.util.AppConfig;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1 and 2: app start, splash with and without the ad, home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Host host = new Host();

    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    @After
    public void closeApp() {
        // Each test starts with no app open; startWithAd also calls this to relaunch in the middle
        // of a test.
        host.close();
    }

    private long homes() {
        // Counts HomeActivity entries on the host's stack, so a test can check that the splash
        // opened home exactly once however it ended.
        return host.stack.stream().filter(c -> c.get() instanceof HomeActivity).count();
    }

    private void configFetched() throws Exception {
        // The ad end date taking its fetched value marks the configuration fetch as done; until
        // returns false if that does not happen within its limit of 3.
        assertTrue(host.until(3, () -> "2099-12-31 23:59:59".equals(AppConfig.getAdOutDate())));
    }

    @Test
    public void appStartFetchesTheConfigAndSplashWithoutAdLeadsHome() throws Exception {
        // The application's start-up and the media database are checked before the splash.
        assertTrue(MyApp.initialized);
        assertNotNull(MediaDao.getInstance().queryAll());
        configFetched();
        assertEquals("2020-01-01 00:00:00", AppConfig.getAdStartDate());
        assertTrue(AppConfig.getAdPageLink().endsWith("/download_wifi_device/public/ad/ad.htm"));
        // an ad whose time is over shows no ad: the splash leads home after 1.5 s
        AppConfig.setAdOutDate("2020-01-02 00:00:00");
        host.launch();
        assertTrue(host.top() instanceof SplashActivity);
        assertNull(host.onScreen("tv_jumpover"));
        // 1.2 s is short of the 1.5 s splash delay, so the splash must still be on top; the
        // following second lets home open.
        host.run(1.2);
        assertTrue(host.top() instanceof SplashActivity);
        assertTrue(host.until(1, () -> host.top() instanceof HomeActivity));
        assertEquals(1, homes());
    }

    // A start while the ad's time runs shows it ("Skip 5", counting down).
    private void startWithAd() throws Exception {
        closeApp();
        MyApp.initialized = true;
        host.launch();
        // The skip label counts down once a second from 5, so after 1.1 s it reads Skip 4.
        assertEquals("Skip 5", ((TextView) host.onScreen("tv_jumpover")).getText().toString());
    }

    private void countdownEnds() throws Exception {
        host.run(0.1);
        // Six seconds outlasts the five-second countdown, so if a tap had not stopped it, it would
        // run out here and homes() would count a second home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        host.run(0.1);
    }

    @Test
    public void splashAdSkipTapOrCountdownEachLeadHomeOnce() throws Exception {
        configFetched();
        startWithAd();
        host.run(1.1);
        assertEquals("Skip 4", ((TextView) host.onScreen("tv_jumpover")).getText().toString());
        // A skip tap followed by the countdown running out must still leave one home.
        host.tap("tv_jumpover");
        countdownEnds();
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals(1, homes());

        startWithAd();
        // Tapping the ad picture sends the ad link out in a view intent, and the splash still
        // leads home only once.
        host.tap("img_splash_bg");
        countdownEnds();
        assertEquals(1, homes());
        assertEquals(Intent.ACTION_VIEW, host.external.getAction());
        assertEquals(AppConfig.getAdPageLink(), host.external.getDataString());

        startWithAd();
        // With no tap, the countdown alone leads home.
        countdownEnds();
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals(1, homes());
    }

    /** A screen's UI work run later (BaseActivity.runUIDelayed, which no screen calls yet). */
    public static class Later extends BaseActivity {
        void later(Runnable r, long ms) {
            // Lets the test reach BaseActivity's protected runUIDelayed.
            runUIDelayed(r, ms);
        }
    }

    @Test
    public void uiWorkRunLaterWaitsItsDelay() {
        boolean[] ran = {false};
        // setup() takes the activity through create, start and resume before the work is queued.
        Robolectric.buildActivity(Later.class).setup().get().later(() -> ran[0] = true, 1000);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ran[0]);
    }

    // a home tab button with an icon above a label wider than the button is tall: the two are
    // centred as one block inside it
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void tabButtonCentresItsIconAndLongLabelInside() {
        CenterRadioButton tab = new CenterRadioButton(RuntimeEnvironment.getApplication());
        tab.setText("Camera files and settings");
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(24);
        icon.setIntrinsicHeight(24);
        tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tab.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 400, 96);
        // NaN marks that no translate has come yet, so only the dy of the first translate is kept.
        float[] shift = {Float.NaN};
        tab.draw(new Canvas(Bitmap.createBitmap(400, 96, Bitmap.Config.ARGB_8888)) {
            @Override
            public void translate(float dx, float dy) {
                if (Float.isNaN(shift[0])) {
                    shift[0] = dy;
                }
                super.translate(dx, dy);
            }
        });
        // The block is the 24 px icon, the drawable padding and one text line, and the assertion
        // needs all of it to fit in the 96 px height from the recorded shift.
        float block = 24 + tab.getCompoundDrawablePadding() + tab.getLineHeight();
        assertTrue(shift[0] >= 0 && shift[0] + block <= 96);
    }

    @Test
    public void homePagesFollowTheRadioButtonsAndPermissionsAreAsked() throws Exception {
        configFetched();
        AppConfig.setAdOutDate("2020-01-02 00:00:00");
        host.launch();
        assertTrue(host.until(3, () -> host.top() instanceof HomeActivity));
        HomeActivity home = (HomeActivity) host.top();
        RadioGroup buttons = (RadioGroup) host.onScreen("navigation_group");
        // Page 0 and the device button start selected; the user button moves the pager to page 1,
        // and setting page 0 in code checks the device button again.
        assertEquals(0, home.mViewPager.getCurrentItem());
        assertEquals(R.id.device_r_btn, buttons.getCheckedRadioButtonId());
        host.tap("user_r_btn");
        host.run(0.3);
        assertEquals(1, home.mViewPager.getCurrentItem());
        home.mViewPager.setCurrentItem(0);
        assertEquals(R.id.device_r_btn, buttons.getCheckedRadioButtonId());

        // Home must have registered a WifiStatusReceiver with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof WifiStatusReceiver));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The three permissions are asked in one request, in this order.
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_WIFI_STATE},
                asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]); // interrupted
        // Empty results must not close home.
        assertFalse(home.isFinishing());
        // One denied permission among the three makes home finish.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(home.isFinishing());
    }
}
