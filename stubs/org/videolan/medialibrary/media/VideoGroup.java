/*
 * Stand-in for VideoGroup of the VLC medialibrary (org.videolan.medialibrary.media): a plain type
 * with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.media;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractVideoGroup;

public class VideoGroup extends AbstractVideoGroup {
    public VideoGroup(Parcel in) {
        super(in);
    }
}
