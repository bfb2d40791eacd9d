/*
 * Stand-in for Playlist of the VLC medialibrary (org.videolan.medialibrary.media): a plain type
 * with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.media;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractPlaylist;

public class Playlist extends AbstractPlaylist {
    public Playlist(Parcel in) {
        super(in);
    }
}
