/*
 * A static factory that rebuilds media-library objects from a Parcel, choosing the implementation
 * class from one shared mode field. Each getter checks sMode once and passes the same Parcel to
 * the chosen constructor: VLC_ANDROID gives the org.videolan.medialibrary.media class, and any
 * other value gives the matching stub class. Every factory reads the same field, so one mode
 * applies to all media types.
 */
package org.videolan.medialibrary;

import android.os.Parcel;

import org.videolan.medialibrary.interfaces.media.AbstractAlbum;
import org.videolan.medialibrary.interfaces.media.AbstractArtist;
import org.videolan.medialibrary.interfaces.media.AbstractFolder;
import org.videolan.medialibrary.interfaces.media.AbstractGenre;
import org.videolan.medialibrary.interfaces.media.AbstractMediaWrapper;
import org.videolan.medialibrary.interfaces.media.AbstractPlaylist;
import org.videolan.medialibrary.interfaces.media.AbstractVideoGroup;

public class MLServiceLocator {

    /**
     * Starts as VLC_ANDROID, so the real media classes are built unless the mode is changed.
     */
    private static LocatorMode sMode = LocatorMode.VLC_ANDROID;

    /**
     * The check tests only for VLC_ANDROID, so TESTS, and also a null mode, fall to the stub
     * branch.
     */
    public static AbstractAlbum getAbstractAlbum(Parcel in) {
        if (sMode == LocatorMode.VLC_ANDROID) return new org.videolan.medialibrary.media.Album(in);
        else return new org.videolan.medialibrary.stubs.StubAlbum(in);
    }

    public static AbstractArtist getAbstractArtist(Parcel in) {
        if (sMode == LocatorMode.VLC_ANDROID) return new org.videolan.medialibrary.media.Artist(in);
        else return new org.videolan.medialibrary.stubs.StubArtist(in);
    }

    public static AbstractFolder getAbstractFolder(Parcel in) {
        if (sMode == LocatorMode.VLC_ANDROID) return new org.videolan.medialibrary.media.Folder(in);
        else return new org.videolan.medialibrary.stubs.StubFolder(in);
    }

    public static AbstractGenre getAbstractGenre(Parcel in) {
        if (sMode == LocatorMode.VLC_ANDROID) return new org.videolan.medialibrary.media.Genre(in);
        else return new org.videolan.medialibrary.stubs.StubGenre(in);
    }

    public static AbstractMediaWrapper getAbstractMediaWrapper(Parcel in) {
        // Same choice as the other getters, split over two lines: MediaWrapper for VLC_ANDROID,
        // StubMediaWrapper otherwise.
        if (sMode == LocatorMode.VLC_ANDROID)
            return new org.videolan.medialibrary.media.MediaWrapper(in);
        else return new org.videolan.medialibrary.stubs.StubMediaWrapper(in);
    }

    public static AbstractPlaylist getAbstractPlaylist(Parcel in) {
        if (sMode == LocatorMode.VLC_ANDROID) return new org.videolan.medialibrary.media.Playlist(in);
        else return new org.videolan.medialibrary.stubs.StubPlaylist(in);
    }

    public static AbstractVideoGroup getAbstractVideoGroup(Parcel in) {
        if (sMode == LocatorMode.VLC_ANDROID) return new org.videolan.medialibrary.media.VideoGroup(in);
        else return new org.videolan.medialibrary.stubs.StubVideoGroup(in);
    }

    /**
     * There are only two modes, so each getter has exactly two possible results, the real class or
     * its stub.
     */
    public enum LocatorMode {
        VLC_ANDROID,
        TESTS
    }
}
