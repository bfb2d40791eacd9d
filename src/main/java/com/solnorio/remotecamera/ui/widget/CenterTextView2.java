package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that keeps its text centred both ways, for progress figures such as "45%".
 */
public class CenterTextView2 extends AppCompatTextView {

    public CenterTextView2(Context context) {
        this(context, null);
    }

    public CenterTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
