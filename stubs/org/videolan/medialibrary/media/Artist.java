/*
 * Stand-in for Artist of the VLC medialibrary (org.videolan.medialibrary.media): a plain type with
 * the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.media;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractArtist;

public class Artist extends AbstractArtist {
    public Artist(Parcel in) {
        super(in);
    }
}
