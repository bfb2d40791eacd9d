package com.solnorio.remotecamera.ui.widget.videoplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that measures itself to the video's aspect ratio within the space it is given.
 */
public class LocalTextureView extends TextureView {
    private int mVideoWidth;
    private int mVideoHeight;

    public LocalTextureView(Context context) {
        super(context);
    }

    /**
     * May be called off the main thread; the new layout is posted to it.
     */
    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (mVideoWidth != videoWidth || mVideoHeight != videoHeight) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // For example a 1920x1080 video in a 1080x1080 space becomes 1080x607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
