/*
 * Text view that horizontally centers text plus a left or right compound drawable as one block. It
 * sets the gravity to the matching edge, then translates the canvas by half the free width before
 * the superclass draws; with no drawable, plain center gravity is used.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class CenterTextView extends AppCompatTextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The array is ordered left, top, right, bottom, so index 0 is left and index 2 is right.
        Drawable[] drawables = this.getCompoundDrawables();
        //获取文字的长度
        Drawable drawableLeft = drawables[0];
        Drawable drawableRight = drawables[2];
        String text = this.getText().toString();
        Paint paint = this.getPaint();
        // Measures the whole string as a single line, so wrapped text counts its full unwrapped
        // width.
        float textLength = paint.measureText(text);
        float contentLength = textLength;

        // Example: width 300, text 100, padding 10, icon 40, no side padding gives content 150, so
        // the block shifts right by 75 and spans 75 to 225.
        if (drawableLeft != null) {
            this.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            contentLength += getCompoundDrawablePadding();
            int imageW = drawableLeft.getIntrinsicWidth();
            contentLength += imageW;
            float xOffset = getWidth() - contentLength;
            // The shift happens only when the content is narrower than the view; otherwise it
            // draws from the start edge.
            if (xOffset > 0) {
                canvas.translate((getWidth() - contentLength - getPaddingRight() - getPaddingLeft()) / 2, 0);
            }
        }

        // If both drawables are set, both branches run: gravity ends as END and the canvas gets
        // both shifts.
        if (drawableRight != null) {
            this.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // Starts again from textLength, so a left drawable's width is not counted here.
            contentLength = textLength + getCompoundDrawablePadding();
            int imageW = drawableRight.getIntrinsicWidth();
            contentLength += imageW;
            float xOffset = getWidth() - contentLength;
            if (xOffset > 0) {
                canvas.translate(-(getWidth() - contentLength - getPaddingRight() - getPaddingLeft()) / 2, 0);
            }
        }

        if (drawableRight == null && drawableLeft == null) {
            this.setGravity(Gravity.CENTER);
        }
        super.onDraw(canvas);

    }
}
