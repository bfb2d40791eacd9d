/*
 * Stand-in for Album of the VLC medialibrary (org.videolan.medialibrary.media): a plain type with
 * the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.media;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractAlbum;

public class Album extends AbstractAlbum {
    public Album(Parcel in) {
        super(in);
    }
}
