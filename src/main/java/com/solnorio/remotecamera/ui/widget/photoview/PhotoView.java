package com.solnorio.remotecamera.ui.widget.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that, once made zoomable, zooms by pinch (1x to 4x) and double tap (1x / 2.5x),
 * pans while zoomed and reports a single tap as a click. Not zoomable it is a plain image view,
 * as in the list thumbnails.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    boolean zoomable;
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private ScaleType mFitType;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy((mScale > 1f ? 1f : DOUBLE_TAP_SCALE) / mScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    mMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * Scales about the focus point, keeping the scale within 1x..4x; back at 1x the view returns
     * to its own scale type.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        if (scale == 1f) {
            resetZoom();
            return;
        }
        if (mScale == 1f) {
            // Zooming starts from what the view draws now, e.g. the fit-centre matrix.
            mFitType = getScaleType();
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        setImageMatrix(mMatrix);
    }

    void resetZoom() {
        if (mScale != 1f) {
            mScale = 1f;
            setScaleType(mFitType);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomable) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
