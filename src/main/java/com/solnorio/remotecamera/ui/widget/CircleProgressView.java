/*
 * Image view that paints a blue progress arc over its image, clockwise from twelve o'clock. The
 * sweep is mProgress divided by mMax times 360 degrees. The arc's rectangle is fixed on the first
 * draw, and the arc is painted only while progress drawing is enabled.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;

public class CircleProgressView extends AppCompatImageView {
    private static final String TAG = "CircleProgressView";
    /**
     * When false, onDraw paints only the image.
     */
    private boolean mProgressEnable = true;
    /**
     * 当前进度
     */
    private long mProgress;
    /**
     * 总进度
     */
    private long mMax = 100;
    private Paint paint = new Paint();
    private RectF oval;

    private CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Takes effect on the next draw; no redraw is requested here. mMax must be nonzero, since it
     * divides the angle.
     */
    public void setMax(long mMax) {
        this.mMax = mMax;
    }

    public void setProgress(long mProgress) {
        this.mProgress = mProgress;
        invalidate();
    }

    /**
     * No redraw is requested, so the change shows on the next draw.
     */
    public void setProgressEnable(boolean mProgressEnable) {
        this.mProgressEnable = mProgressEnable;
    }

    /**
     * Turns drawing off as well, so the redraw it requests shows no arc at all.
     */
    public void setProgressMax() {
        this.mProgress = mMax;
        this.mProgressEnable = false;
        invalidate();
    }

    public boolean isProgressEnable() {
        return mProgressEnable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Computed once from the size at the first draw; later size changes do not recompute it.
        // If 1.5dp and 12dp come to 3px and 24px, a 100 by 100 view gets center (50, 48.5) and
        // radius 38.
        if(oval==null){
            float x = (getRight() - getLeft()) / 2f;
            float y = (getRight() - getLeft() - DensityUtils.dpToPx(1.5f)) / 2f;
            float r = (getBottom() - getTop() - DensityUtils.dpToPx(12f)) / 2f;
            oval = new RectF(x - r, y - r, x + r, y + r);  // 设置个新的长方形
        }
        if (mProgressEnable) {
            // Example: progress 25 of 100 gives 90 degrees, from twelve o'clock to three o'clock.
            float angle = mProgress * 360f / mMax;
            paint.setColor(AppUtils.getColor(R.color.blue_tab));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtils.dpToPx(5f));
            paint.setAntiAlias(true);
            // With useCenter false only the outline stroke is drawn, not a filled wedge.
            canvas.drawArc(oval, -90, angle, false, paint);
        }
    }
}
