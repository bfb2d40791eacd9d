/*
 * Stand-in for AbstractVideoGroup of the VLC medialibrary
 * (org.videolan.medialibrary.interfaces.media): a plain type with the Parcel constructor that
 * MLServiceLocator reaches; it reads nothing.
 */
package org.videolan.medialibrary.interfaces.media;

import android.os.Parcel;

public abstract class AbstractVideoGroup {
    public AbstractVideoGroup(Parcel in) {
    }
}
