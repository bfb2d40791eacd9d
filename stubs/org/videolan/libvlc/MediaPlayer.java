/*
 * Stand-in for MediaPlayer of the libvlc Android library, with no native code and no network: it
 * plays nothing and draws nothing, but reports what a player reports, posted to the main thread.
 * play() reports Opening then Playing, or Opening then EncounteredError while the system property
 * rtsp.standin.fail is true (a stream that cannot be opened); stop() after a play() that played
 * reports Stopped. The listener is the one set when the event is posted. Its video output reports
 * onSurfacesCreated on attachViews and onSurfacesDestroyed on detachViews, also on the main thread.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VideoOutput mVout = new VideoOutput();
    private volatile EventListener mEventListener;
    private boolean mPlaying;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public void setMedia(Media media) {
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public synchronized void play() {
        boolean fails = Boolean.getBoolean("rtsp.standin.fail");
        mPlaying = !fails;
        postEvent(Event.Opening);
        postEvent(fails ? Event.EncounteredError : Event.Playing);
    }

    public synchronized void stop() {
        if (mPlaying) {
            mPlaying = false;
            postEvent(Event.Stopped);
        }
    }

    public void release() {
        mEventListener = null;
    }

    private void postEvent(int type) {
        final EventListener listener = mEventListener;
        final Event event = new Event(type);
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(event);
                }
            });
        }
    }

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int Vout = 0x112;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private class VideoOutput implements IVLCVout {
        private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
        private volatile boolean mAttached;

        @Override
        public void addCallback(Callback callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void attachViews() {
            if (!mAttached) {
                mAttached = true;
                postSurfaces(true);
            }
        }

        @Override
        public void detachViews() {
            if (mAttached) {
                mAttached = false;
                postSurfaces(false);
            }
        }

        @Override
        public boolean areViewsAttached() {
            return mAttached;
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        private void postSurfaces(final boolean created) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Callback callback : mCallbacks) {
                        if (created) {
                            callback.onSurfacesCreated(VideoOutput.this);
                        } else {
                            callback.onSurfacesDestroyed(VideoOutput.this);
                        }
                    }
                }
            });
        }
    }
}
