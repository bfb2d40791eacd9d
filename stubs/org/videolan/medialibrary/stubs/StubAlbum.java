/*
 * Stand-in for StubAlbum of the VLC medialibrary (org.videolan.medialibrary.stubs): a plain type
 * with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.stubs;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractAlbum;

public class StubAlbum extends AbstractAlbum {
    public StubAlbum(Parcel in) {
        super(in);
    }
}
