/*
 * play and pause only flip a flag and invalidate, and onDraw builds every shape afresh from the
 * view's smaller side.
 */
package com.solnorio.remotecamera.ui.widget.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button drawing what a tap will do: a play triangle while paused, two pause bars while
 * playing.
 */
public class PlayPauseView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean isPlaying;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        isPlaying = true;
        invalidate();
    }

    public void pause() {
        isPlaying = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 120x80 view, for example, the disc has an 80 px diameter centred at (60, 40), and
        // the glyph radius r is 20.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The one paint serves both the half-transparent black disc and the white glyph, so its
        // colour is set before each.
        mPaint.setColor(0x80000000);
        canvas.drawCircle(cx, cy, size / 2f, mPaint);
        mPaint.setColor(Color.WHITE);
        float r = size / 4f;
        if (isPlaying) {
            // Each bar is 0.55r wide and 2r tall with a 0.5r gap at the centre; with cx 60 and r
            // 20 they span x 44 to 55 and 65 to 76.
            canvas.drawRect(cx - r * 0.8f, cy - r, cx - r * 0.25f, cy + r, mPaint);
            canvas.drawRect(cx + r * 0.25f, cy - r, cx + r * 0.8f, cy + r, mPaint);
        } else {
            // The path is kept between draws, so without reset the old triangle would be drawn
            // again with the new one.
            mPath.reset();
            mPath.moveTo(cx - r * 0.6f, cy - r);
            mPath.lineTo(cx + r, cy);
            mPath.lineTo(cx - r * 0.6f, cy + r);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
