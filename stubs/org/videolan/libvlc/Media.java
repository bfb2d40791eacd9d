/*
 * Stand-in for Media of the libvlc Android library: a media location and its options, which the
 * stand-in player never opens; release() drops this handle.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    public Media(LibVLC libVLC, Uri uri) {
    }

    public void addOption(String option) {
    }

    public void release() {
    }
}
