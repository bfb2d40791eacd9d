/*
 * Stand-in for IVLCVout of the libvlc Android library: the video output a MediaPlayer draws into.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {
    void addCallback(Callback callback);

    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();

    void setWindowSize(int width, int height);

    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }
}
