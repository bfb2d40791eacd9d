package com.solnorio.remotecamera;

import android.content.Intent;
import java.util.ArrayList;
import java.util.Collection;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app from its launcher activity under Robolectric, its host here, with the
 * camera and update-server stand-ins running on this machine.
 * Run with: mvn -B test -Dtest=LaunchApp [-Dlaunch.seconds=4] [-Dlaunch.wifi=none]
 *   [-Dlaunch.taps=word,word,...] (a word is a view's id name or text, "*END" for a text ending so, "back", "wait:SECONDS",
 *   or "WORD=TEXT" to type TEXT into that field;
 *   each tap is followed by -Dlaunch.step seconds, default 3)
 *   [-Dlaunch.intent=.ui.activity.wifi.WifiListActivity [-Dlaunch.extras=position=0,original=1]]
 *   (an activity started by intent after the launcher's; extras are ints, else texts)
 *   [-Dlaunch.starts=2] (start the app this many times, the taps going to the last start; the
 *   app's settings stay from one start to the next, as on a phone, so the update config that the
 *   first start fetched is there for the second one's splash)
 * (surefire's default includes skip it because the name does not end in Test.)
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Wifi.class)
public class LaunchApp {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    private final int start;

    @ParameterizedRobolectricTestRunner.Parameters(name = "start {0}")
    public static Collection<Object[]> starts() {
        Collection<Object[]> starts = new ArrayList<>();
        for (int i = 1; i <= Integer.getInteger("launch.starts", 1); i++) {
            starts.add(new Object[] {i});
        }
        return starts;
    }

    public LaunchApp(int start) {
        this.start = start;
    }

    @Test
    public void launch() throws Exception {
        if (!"none".equals(System.getProperty("launch.wifi"))) {
            Host.joinCameraWifi();
        }
        Host host = new Host();
        host.launch();
        host.run(Double.parseDouble(System.getProperty("launch.seconds", "4")));
        if (start < Integer.getInteger("launch.starts", 1)) {
            System.out.println("start " + start + " ends on " + host.top().getClass().getSimpleName());
            return;
        }
        double step = Double.parseDouble(System.getProperty("launch.step", "3"));
        Host.setScanResults(Host.CAMERA_SSID, "[WPA2-PSK-CCMP][ESS]", "HomeNet", "[WPA2-PSK-CCMP][ESS]");
        String activity = System.getProperty("launch.intent");
        if (activity != null) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "com.solnorio.remotecamera" + activity);
            for (String extra : System.getProperty("launch.extras", "").split(",")) {
                String[] kv = extra.split("=", 2);
                if (kv.length == 2) {
                    try {
                        intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                    } catch (NumberFormatException text) {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
            }
            host.start(intent);
            host.run(step);
        }
        for (String word : System.getProperty("launch.taps", "").split(",")) {
            if (word.isEmpty()) {
                continue;
            }
            System.out.println("user: " + word);
            if (word.startsWith("wait:")) {
                host.run(Double.parseDouble(word.substring(5)));
                continue;
            }
            if (word.equals("back")) {
                host.top().onBackPressed();
            } else if (word.contains("=")) {
                host.type(word.substring(0, word.indexOf('=')), word.substring(word.indexOf('=') + 1));
            } else {
                host.tap(word);
            }
            host.run(step);
        }
        host.show(System.getProperty("launch.png", "target/launch.png"));
        System.out.println("the phone's shared storage:");
        list(android.os.Environment.getExternalStorageDirectory(), "  ");
        System.out.println("  DCIM/");
        list(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "    ");
    }

    private static void list(java.io.File dir, String indent) {
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            for (java.io.File f : files) {
                System.out.println(indent + f.getName() + (f.isDirectory() ? "/" : " " + f.length() + " B"));
                list(f, indent + "  ");
            }
        }
    }
}
