/*
 * Stand-in for AbstractGenre of the VLC medialibrary (org.videolan.medialibrary.interfaces.media):
 * a plain type with the Parcel constructor that MLServiceLocator reaches; it reads nothing.
 */
package org.videolan.medialibrary.interfaces.media;

import android.os.Parcel;

public abstract class AbstractGenre {
    public AbstractGenre(Parcel in) {
    }
}
