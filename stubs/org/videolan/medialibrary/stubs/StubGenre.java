/*
 * Stand-in for StubGenre of the VLC medialibrary (org.videolan.medialibrary.stubs): a plain type
 * with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.stubs;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractGenre;

public class StubGenre extends AbstractGenre {
    public StubGenre(Parcel in) {
        super(in);
    }
}
