package com.solnorio.remotecamera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app from its launcher activity under Robolectric, its host here, with the
 * camera and update-server stand-ins running on this machine.
 * Run with: mvn -B test -Dtest=LaunchApp [-Dlaunch.seconds=4] [-Dlaunch.wifi=none]
 *   [-Dlaunch.taps=word,word,...] (a word is a view's id name or text, "back", or "wait:SECONDS";
 *   each tap is followed by -Dlaunch.step seconds, default 3)
 * (surefire's default includes skip it because the name does not end in Test.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    @Test
    public void launch() throws Exception {
        if (!"none".equals(System.getProperty("launch.wifi"))) {
            Host.joinCameraWifi();
        }
        Host host = new Host();
        host.launch();
        host.run(Double.parseDouble(System.getProperty("launch.seconds", "4")));
        double step = Double.parseDouble(System.getProperty("launch.step", "3"));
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
            } else {
                host.tap(word);
            }
            host.run(step);
        }
        host.show(System.getProperty("launch.png", "target/launch.png"));
    }
}
