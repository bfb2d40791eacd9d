/*
 * Stand-in for StubArtist of the VLC medialibrary (org.videolan.medialibrary.stubs): a plain type
 * with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.stubs;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractArtist;

public class StubArtist extends AbstractArtist {
    public StubArtist(Parcel in) {
        super(in);
    }
}
