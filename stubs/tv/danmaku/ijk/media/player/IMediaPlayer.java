/*
 * Stand-in for IMediaPlayer of the ijkplayer library: the player interface VideoPlayer drives,
 * with its listener types and info codes.
 */
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import java.io.IOException;

/**
 * Declares fewer members than ijkplayer's IMediaPlayer, which also has methods such as isPlaying,
 * getVideoWidth and setDisplay; the listener types and info code values shown match the library's.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_NOT_SEEKABLE = 801;

    void setDataSource(String path) throws IOException;

    void setSurface(Surface surface);

    void setAudioStreamType(int streamType);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    long getDuration();

    long getCurrentPosition();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
