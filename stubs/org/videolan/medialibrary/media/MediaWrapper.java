/*
 * Stand-in for MediaWrapper of the VLC medialibrary (org.videolan.medialibrary.media): a plain
 * type with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.media;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractMediaWrapper;

public class MediaWrapper extends AbstractMediaWrapper {
    public MediaWrapper(Parcel in) {
        super(in);
    }
}
