/*
 * Stand-in for StubMediaWrapper of the VLC medialibrary (org.videolan.medialibrary.stubs): a plain
 * type with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.stubs;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractMediaWrapper;

public class StubMediaWrapper extends AbstractMediaWrapper {
    public StubMediaWrapper(Parcel in) {
        super(in);
    }
}
