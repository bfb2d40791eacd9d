/*
 * Stand-in for VLCInstance of the VLC Android app's util package (used with the libvlc Android
 * library): one shared LibVLC, and every CPU counts as compatible.
 */
package org.videolan.libvlc.util;

import android.content.Context;

import org.videolan.libvlc.LibVLC;

public class VLCInstance {
    private static LibVLC sLibVLC;

    public static synchronized LibVLC get(Context context) {
        if (sLibVLC == null) {
            sLibVLC = new LibVLC(context);
        }
        return sLibVLC;
    }

    public static boolean testCompatibleCPU(Context context) {
        return true;
    }
}
