/*
 * Stand-in for AmbaStreamView of the Ambarella stream-view SDK: a GLSurfaceView that draws
 * nothing. No renderer and so no GL thread is set up, so the GLSurfaceView members that would
 * hand on to that thread (render mode, surface callbacks) do nothing here.
 */
package com.ambarella.streamview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class AmbaStreamView extends GLSurfaceView {
    public AmbaStreamView(Context context) {
        super(context);
    }

    public AmbaStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRendererDensity(float density) {
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public void setRenderMode(int renderMode) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
