/*
 * Stand-in for StubFolder of the VLC medialibrary (org.videolan.medialibrary.stubs): a plain type
 * with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.stubs;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractFolder;

public class StubFolder extends AbstractFolder {
    public StubFolder(Parcel in) {
        super(in);
    }
}
