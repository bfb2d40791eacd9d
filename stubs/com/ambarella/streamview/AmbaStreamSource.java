/*
 * Stand-in for AmbaStreamSource of the Ambarella stream-view SDK. No stream is opened and nothing
 * goes over the network: startWifi reports opening (0) and then playing (1) to the listener, on
 * the calling thread; stopWifi reports nothing, as both callers set their stopped state
 * themselves.
 */
package com.ambarella.streamview;

public class AmbaStreamSource {
    private static volatile AmbaStreamListener sListener;

    public static void setListener(AmbaStreamListener listener) {
        sListener = listener;
    }

    public static void startWifi(String url) {
        AmbaStreamListener listener = sListener;
        if (listener != null) {
            listener.onStreamViewEvent(0);
            listener.onStreamViewEvent(1);
        }
    }

    public static void stopWifi() {
    }
}
