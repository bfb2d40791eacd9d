package com.solnorio.remotecamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import standin.camera.FakeCamera;
import standin.update.UpdateServer;

/**
 * The phone's part under Robolectric, for the start command and the tests: runs the camera and
 * update-server stand-ins on loopback and points the app's two address settings at them, joins
 * the camera's Wi-Fi, starts activities the way the system would (following the intents the app
 * starts, going back when one finishes), lets real time pass while the main looper idles, taps
 * views as a user would, and shows the screen on top.
 */
public final class Host {
    public static final String CAMERA_SSID = "SilverStone-4F2A";
    public static final File CARD = new File("target/camera-card");

    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public Intent external;
    private final Set<TextureView> surfaced = new HashSet<>();
    private Bitmap screen;

    /** Starts both stand-ins once per JVM and sets the settings; call before the app is created. */
    public static synchronized void startStandIns() throws IOException {
        if (System.getProperty("update.host") != null) {
            return; // started already, maybe from another class loader of this JVM
        }
        deleteTree(CARD);
        // any loopback address; runs side by side each take their own (-Dcamera.host=127.0.0.N)
        String host = System.getProperty("camera.host", "127.0.0.1");
        FakeCamera.start(CARD, host, 7878, 8787);
        System.setProperty("camera.standin", host);
        System.setProperty("camera.host", host);
        System.setProperty("update.host",
                UpdateServer.start(0, new File("stubs/standin/update/files")).getHost());
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** Puts the phone on the camera's hotspot: its SSID and a 192.168.42.x address. */
    public static void joinCameraWifi() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + CAMERA_SSID + "\"");
        shadowOf(info).setBSSID("02:00:00:00:42:01");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 42, 10}));
        WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(net).setExtraInfo("\"" + CAMERA_SSID + "\"");
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(net);
    }

    /** The networks a Wi-Fi scan finds, as pairs: SSID, capabilities (e.g. "[WPA2-PSK-CCMP][ESS]"). */
    public static void setScanResults(String... ssidCaps) {
        List<ScanResult> list = new ArrayList<>();
        for (int i = 0; i < ssidCaps.length; i += 2) {
            ScanResult r = new ScanResult();
            r.SSID = ssidCaps[i];
            r.capabilities = ssidCaps[i + 1];
            list.add(r);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(list);
    }

    /**
     * The phone's WifiManager, on top of Robolectric's (use with @Config(shadows = Host.Wifi.class)):
     * each read of the scan results is a new list, as the system's are, and the network the app
     * enables is joined at once.
     */
    @Implements(WifiManager.class)
    public static class Wifi extends ShadowWifiManager {
        @Implementation
        protected List<ScanResult> getScanResults() {
            List<ScanResult> list = super.getScanResults();
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }

        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            WifiConfiguration config = getWifiConfiguration(netId);
            if (config == null) {
                return false;
            }
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(config.SSID);
            setConnectionInfo(info);
            NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(net).setExtraInfo(config.SSID);
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                    .setActiveNetworkInfo(net);
            return super.enableNetwork(netId, attemptConnect);
        }
    }

    /** Moves the phone from the camera's hotspot to a plain internet Wi-Fi: another SSID and address. */
    public static void joinInternetWifi() throws IOException {
        joinCameraWifi();
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = app.getSystemService(WifiManager.class).getConnectionInfo();
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 20}));
        shadowOf(app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()).setExtraInfo("\"HomeNet\"");
    }

    /** The phone's shared storage is mounted and has 2 GB free (Robolectric's has it removed and full). */
    public static void phoneStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** Launches what the launcher would: the manifest's launcher activity. */
    public Activity launch() {
        playAnyMedia();
        ShadowView.setUseRealViewAnimations(true); // view animations run as drawn (see run), ending as on a phone
        Application app = RuntimeEnvironment.getApplication();
        phoneStorage();
        // off the camera's Wi-Fi the camera is out of reach: the app's camera address is then one
        // where nothing listens
        String standIn = System.getProperty("camera.standin");
        boolean onCamera = ((WifiManager) app.getSystemService(WifiManager.class)).getConnectionInfo()
                .getSSID().contains(CAMERA_SSID);
        System.setProperty("camera.host", onCamera ? standIn : "127.0.0.0");
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** MediaPlayer plays any source: 60 s long, its first frame shown once it starts. */
    public static void playAnyMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        if (!stack.isEmpty()) {
            stack.peek().pause();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets seconds of real time pass, idling the main looper and acting on started intents. */
    public Activity run(double seconds) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            if (top() != null) {
                surfaced.removeIf(t -> !t.isAttachedToWindow());
                View decor = top().getWindow().getDecorView();
                if (frame(decor) && decor.getWidth() > 0) {
                    // Robolectric draws no frames: a view animation moves on (and ends) as drawn
                    if (screen == null || screen.getWidth() != decor.getWidth() || screen.getHeight() != decor.getHeight()) {
                        screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"),
                            "mDrawingTime", SystemClock.uptimeMillis());
                    decor.draw(new Canvas(screen));
                }
            }
        } while (System.nanoTime() < end);
        return top();
    }

    /** Lets real time pass in small steps until done holds, at most seconds; returns whether it held. */
    public boolean until(double seconds, BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            run(0.05);
        }
        return true;
    }

    /** Ends the activities started, the top one first, leaving none (nor what their onDestroy stops) behind. */
    public void close() {
        if (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        while (!stack.isEmpty()) {
            stack.pop().stop().destroy();
        }
    }

    /**
     * Robolectric draws no hardware layers, so a shown TextureView never gets its surface: hands
     * one over, once per attachment, as the system does at its first draw. Returns whether a view
     * animation is running.
     */
    private boolean frame(View v) {
        boolean animating = v.getAnimation() != null && v.isShown();
        if (v instanceof TextureView) {
            TextureView t = (TextureView) v;
            if (t.isShown() && t.getSurfaceTextureListener() != null && surfaced.add(t)) {
                t.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0),
                        t.getWidth(), t.getHeight());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                animating |= frame(((ViewGroup) v).getChildAt(i));
            }
        }
        return animating;
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            if (next.getComponent() != null && pkg.equals(next.getComponent().getPackageName())) {
                start(next);
            } else {
                external = next;
                System.out.println("host: another app would open " + next);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        }
    }

    /** Taps the view whose id name or text is the given word, in the dialog on top or the screen. */
    public boolean tap(String word) {
        View v = view(word);
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            ClickableSpan[] links = ((Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), ClickableSpan.class);
            if (links.length > 0) {
                links[0].onClick(v); // a link in the text takes the finger
                return true;
            }
        }
        if (v == null) {
            System.out.println("host: nothing to tap named " + word);
            return false;
        }
        press(v);
        return true;
    }

    /** Taps v: pressed as by a finger on it (listeners that check isPressed see a user's tap), clicked. */
    public static void press(View v) {
        v.setPressed(true);
        click(v);
        v.setPressed(false);
    }

    /** Clicks v; a view that takes no clicks itself clicks the nearest one around it that does, or its list row. */
    private static void click(View v) {
        for (View row = v; !v.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row != v && row.isClickable()) {
                row.performClick();
                return;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    /** Types text into the field whose id name or text is the given word, in the dialog or the screen. */
    public void type(String word, String text) {
        ((TextView) view(word)).setText(text);
    }

    /** The dialog on top, or null when none shows. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The view whose id name or text is the given word, in the dialog on top or else the screen. */
    public View view(String word) {
        View v = dialog() != null ? find(dialog().getWindow().getDecorView(), word) : null;
        return v != null ? v : onScreen(word);
    }

    /** The view whose id name or text is the given word on the screen on top (no dialog), or null. */
    public View onScreen(String word) {
        return top() == null ? null : find(top().getWindow().getDecorView(), word);
    }

    /** The view named so under v, one inside the screen's bounds (not on a pager's other pages) first. */
    public static View find(View v, String word) {
        View shown = find(v, word, true);
        return shown != null ? shown : find(v, word, false);
    }

    private static View find(View v, String word, boolean shown) {
        if (v.getVisibility() != View.VISIBLE || shown && v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (word.equals(idName(v)) || v instanceof TextView && (word.contentEquals(((TextView) v).getText())
                || word.startsWith("*") && ((TextView) v).getText().toString().endsWith(word.substring(1)))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), word, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return Integer.toHexString(v.getId());
        }
    }

    /** Prints the view tree of the screen on top (and of a dialog over it) and writes PNGs. */
    public void show(String png) throws IOException {
        Activity a = top();
        if (a == null) {
            System.out.println("screen: none, the app has closed");
            return;
        }
        System.out.println("screen: " + a.getClass().getSimpleName());
        dump(a.getWindow().getDecorView(), "");
        draw(a.getWindow().getDecorView(), new File(png));
        Dialog d = dialog();
        if (d != null) {
            System.out.println("dialog over it:");
            dump(d.getWindow().getDecorView(), "");
            draw(d.getWindow().getDecorView(), new File(png.replace(".png", "-dialog.png")));
        }
    }

    private static void draw(View v, File out) throws IOException {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\""
                : v instanceof WebView ? " page=" + shadowOf((WebView) v).getLastLoadedUrl() : "";
        String id = v.getId() != View.NO_ID ? " id=" + idName(v) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + (v.getVisibility() == View.INVISIBLE ? " (invisible)" : "")
                + " [" + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
