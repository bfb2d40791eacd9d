/*
 * Stand-in for Folder of the VLC medialibrary (org.videolan.medialibrary.media): a plain type with
 * the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.media;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractFolder;

public class Folder extends AbstractFolder {
    public Folder(Parcel in) {
        super(in);
    }
}
