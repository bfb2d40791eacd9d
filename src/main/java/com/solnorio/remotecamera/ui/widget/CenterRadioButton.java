/*
 * Radio button that vertically centers its top drawable plus text as one block. It shifts the
 * canvas down by half the free height before the superclass draws, so the icon and the label move
 * together.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CenterRadioButton extends AppCompatRadioButton {

    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The array is ordered left, top, right, bottom, so index 1 is the top drawable; without
        // one, drawing is left unchanged.
        Drawable[] drawables = this.getCompoundDrawables();
        //获取文字的高度
        Drawable drawableTop = drawables[1];
        if (drawableTop != null) {
            // The text's laid-out height: the block is stacked vertically, so its width plays no
            // part.
            float textLength = getLayout().getHeight();
            float contentLength = textLength + getCompoundDrawablePadding();
            int imageW = drawableTop.getIntrinsicWidth();
            int imageH = drawableTop.getIntrinsicHeight();

            // Example: height 100, icon 40, text height plus padding 30 gives an offset of 15.
            int yOffset = (getHeight() - imageH - (int) contentLength) / 2;

            // Resets the bounds to the icon's own size, so the drawn block is exactly imageH tall.
            drawableTop.setBounds(0, 0, imageW, imageH);

            // The shift applies to everything super.onDraw paints afterwards, both icon and text;
            // if the content is taller than the view, the offset is negative and the block moves
            // up.
            canvas.translate(0, yOffset);
        }
        super.onDraw(canvas);

    }
}
