/*
 * Stand-in for Genre of the VLC medialibrary (org.videolan.medialibrary.media): a plain type with
 * the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.media;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractGenre;

public class Genre extends AbstractGenre {
    public Genre(Parcel in) {
        super(in);
    }
}
