/*
 * Settings-style row that inflates item_view into itself with a left icon, left text, right text
 * and right icon. The constructor copies the XML attributes into fields, then initView binds the
 * views through MyItemView_ViewBinding and applies texts, icon and visibility. setHintText can
 * show the right text later.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ActionBarStyleable;

public class MyItemView extends RelativeLayout {
    @BindView(R.id.left_icon)
    ImageView mLeftIcon;
    @BindView(R.id.left_tv)
    TextView mLeftTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.right_icon)
    ImageView mRightIcon;
    private int leftIconRes;
    private String leftText;
    private String rightText;
    private boolean isHideLabel;
    private boolean isHideLast;

    public MyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //在attrs中获取所以配置资源
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ActionBarStyleable.MyItemView);
        // Returning here skips initView, so the bound view fields stay null; setHintText guards
        // against that.
        if (typedArray == null) return;
        // A default of -1 means no icon resource, and initView then keeps the layout's own image.
        leftIconRes = typedArray.getResourceId(4, -1);
        leftText = typedArray.getString(2);
        rightText = typedArray.getString(3);
        // Both flags default to false, so both icons show unless the XML hides them.
        isHideLabel = typedArray.getBoolean(0, false);
        isHideLast = typedArray.getBoolean(1, false);
        // Recycled before initView, since every value needed has already been copied into fields.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // it, so bind fills this instance's fields.
        View view = View.inflate(context, R.layout.item_view, this);
        ButterKnife.bind(view);
        // Empty or missing text is shown as a single space rather than an empty string.
        mLeftTv.setText(TextUtils.isEmpty(leftText) ? " " : leftText);
        // The right text stays hidden when empty until setHintText supplies a value.
        if (TextUtils.isEmpty(rightText)) mRightTv.setVisibility(GONE);
        else mRightTv.setText(rightText);
        if (leftIconRes != -1) mLeftIcon.setImageResource(leftIconRes);
        mLeftIcon.setVisibility(isHideLabel ? GONE : VISIBLE);
        mRightIcon.setVisibility(isHideLast ? GONE : VISIBLE);

    }

    public void setHintText(String str) {
        // Null or empty input is ignored and keeps the previous text; otherwise the view is shown
        // again, even if initView hid it.
        if (null != mRightTv && !TextUtils.isEmpty(str)) {
            mRightTv.setVisibility(VISIBLE);
            mRightTv.setText(str);
        }
    }
}
