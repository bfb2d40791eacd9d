/*
 * Stand-in for AndroidMediaPlayer of the ijkplayer library: IMediaPlayer handed on to
 * android.media.MediaPlayer, each listener called with this player. The sample aspect ratio is
 * reported as 1:1.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class AndroidMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mInternalMediaPlayer = new MediaPlayer();

    @Override
    public void setDataSource(String path) throws IOException {
        mInternalMediaPlayer.setDataSource(path);
    }

    @Override
    public void setSurface(Surface surface) {
        mInternalMediaPlayer.setSurface(surface);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mInternalMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void prepareAsync() {
        mInternalMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mInternalMediaPlayer.start();
    }

    @Override
    public void pause() {
        mInternalMediaPlayer.pause();
    }

    @Override
    public void stop() {
        mInternalMediaPlayer.stop();
    }

    @Override
    public void reset() {
        mInternalMediaPlayer.reset();
    }

    @Override
    public void release() {
        mInternalMediaPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        mInternalMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getDuration() {
        // Unlike ijkplayer's AndroidMediaPlayer, which catches IllegalStateException here and
        // returns 0, this stub lets any IllegalStateException from MediaPlayer.getDuration reach
        // the caller.
        return mInternalMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        // As with getDuration, ijkplayer returns 0 on IllegalStateException, while this stub
        // passes the exception on.
        return mInternalMediaPlayer.getCurrentPosition();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mInternalMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mInternalMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mInternalMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mInternalMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(AndroidMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mInternalMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mInternalMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(AndroidMediaPlayer.this, what, extra);
            }
        });
    }
}
