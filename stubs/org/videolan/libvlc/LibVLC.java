/*
 * Stand-in for LibVLC of the libvlc Android library: an instance handle only; no native library
 * is loaded.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
    public LibVLC(Context context) {
    }
}
