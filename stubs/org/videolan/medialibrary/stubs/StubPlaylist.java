/*
 * Stand-in for StubPlaylist of the VLC medialibrary (org.videolan.medialibrary.stubs): a plain
 * type with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.stubs;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractPlaylist;

public class StubPlaylist extends AbstractPlaylist {
    public StubPlaylist(Parcel in) {
        super(in);
    }
}
