/*
 * Stand-in for StubVideoGroup of the VLC medialibrary (org.videolan.medialibrary.stubs): a plain
 * type with the Parcel constructor that MLServiceLocator calls.
 */
package org.videolan.medialibrary.stubs;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractVideoGroup;

public class StubVideoGroup extends AbstractVideoGroup {
    public StubVideoGroup(Parcel in) {
        super(in);
    }
}
