/*
 * A custom title bar with a back icon, title, right text, right image button and checkbox. It is
 * configured once from ActionBarStyleable.MyActionBar attributes and afterwards through setters.
 * Clicks on the back icon, title and right controls go through onViewClicked to three optional
 * listeners. Checkbox changes go straight to the listener given to setOnCheckChangeListener. Only
 * the attribute constructors inflate and bind the layout; the single-argument constructor leaves
 * every bound view null, so the setters need an instance created from XML.
 */
package com.solnorio.remotecamera.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.ActionBarStyleable;
import com.solnorio.remotecamera.util.AppUtils;

public class ToolBar extends RelativeLayout {

    @BindView(R.id.toolbar_back_iv)
    ImageView mToolbarBackIv;
    @BindView(R.id.toolbar_my_title)
    TextView mToolbarMyTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView mToolbarRightTv;
    @BindView(R.id.toolbar_check_box)
    CheckBox mToolbarCheckBox;
    @BindView(R.id.toolbar_right_btn)
    ImageView mToolbarRightBtn;

    /**
     * -1 marks that no image was given; initView keeps the layout's image for the back icon and
     * hides the right button.
     */
    private int mLeftImgResID;
    private int mRightImgResID;
    private int mBackgroundResID;
    private int mTitleColorResID;
    private OnClickListener mLeftOnClickListener;
    private OnClickListener mTitleOnClickListener;
    private OnClickListener mRightOnClickListener;
    private String mTitle;
    private String mRightText;
    private boolean isHideLeftImg;

    public ToolBar(Context context) {
        super(context);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads values by index, with defaults of white background, black title and -1 for both
     * images. A null TypedArray returns before inflation, leaving the views unbound.
     */
    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ActionBarStyleable
                .MyActionBar);
        if (typedArray == null) {
            return;
        }
        mLeftImgResID = typedArray.getResourceId(2, -1);
        mRightImgResID = typedArray.getResourceId(3, -1);
        mBackgroundResID = typedArray.getResourceId(0, R.color.white);
        mTitleColorResID = typedArray.getResourceId(6, R.color.black);
        mTitle = typedArray.getString(5);
        mRightText = typedArray.getString(4);
        isHideLeftImg = typedArray.getBoolean(1,
                false);
        // The values are copied into fields, so the array can be recycled before initView uses
        // them.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {

        View toolbarView = View.inflate(context, R.layout.toolbar, this);

        // Binding uses the inflated hierarchy rooted at this view, so it must follow the inflate.
        ButterKnife.bind(toolbarView);

        setBackgroundResource(mBackgroundResID);
        // mTitleColorResID is a resource id, so it is resolved to a color before being applied.
        mToolbarMyTitle.setTextColor(AppUtils.getColor(mTitleColorResID));
        mToolbarMyTitle.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        // The right text view takes up no space unless a non-empty text attribute was given.
        if (TextUtils.isEmpty(mRightText)) {
            mToolbarRightTv.setVisibility(GONE);
        } else {
            mToolbarRightTv.setVisibility(VISIBLE);
            mToolbarRightTv.setText(mRightText);
        }
        if (mLeftImgResID != -1) {
            mToolbarBackIv.setImageResource(mLeftImgResID);
        }
        if (mRightImgResID != -1) {
            mToolbarRightBtn.setImageResource(mRightImgResID);
            mToolbarRightBtn.setVisibility(VISIBLE);
        } else {
            mToolbarRightBtn.setVisibility(GONE);
        }
        // Applied last, so isHideLeftImg has the final say on the back icon's visibility after its
        // image is set.
        mToolbarBackIv.setVisibility(isHideLeftImg ? GONE : VISIBLE);


    }

    public void setRightText(int resID) {
        mToolbarRightTv.setText(resID);
    }

    public void setRightText(String text) {
        mToolbarRightTv.setText(text);
    }

    public String getRightText() {
        return mToolbarRightTv.getText().toString();
    }

    public void setRightTvEnable(boolean enable) {
        mToolbarRightTv.setEnabled(enable);
    }

    /**
     * The checkbox and the back icon are mutually exclusive. Hiding the checkbox also unchecks it,
     * which fires the check-change listener if it was checked, so it shows unchecked when it
     * appears again.
     */
    public void setCheckBoxVisible(boolean isVisible) {
        mToolbarCheckBox.setVisibility(isVisible ? VISIBLE : GONE);
        mToolbarBackIv.setVisibility(isVisible ? GONE : VISIBLE);
        if (!isVisible) {
            mToolbarCheckBox.setChecked(false);
        }
    }

    public void setCheckBoxState(boolean isChecked) {
        mToolbarCheckBox.setChecked(isChecked);
    }

    public void setTitle(int resID) {
        mToolbarMyTitle.setText(resID);
    }

    public void setTitle(String title) {
        AppUtils.requireNonNull(title);
        mToolbarMyTitle.setText(title);
    }

    public void setLeftEnable(boolean enable) {
        mToolbarBackIv.setEnabled(enable);
    }

    /**
     * Right text and right image are enabled together because they share one listener.
     */
    public void setRightEnable(boolean enable) {
        mToolbarRightTv.setEnabled(enable);
        mToolbarRightBtn.setEnabled(enable);
    }

    public void setLeftImgRes(int resID) {
        mToolbarBackIv.setImageResource(resID);
    }

    public void setRightImgRes(int resID) {
        mToolbarRightBtn.setImageResource(resID);
    }

    /**
     * A listener that was never set turns its click into a no-op. The checkbox is not routed here;
     * it reports through its own listener.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_my_title, R.id.toolbar_right_tv, R.id
            .toolbar_right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv://左按钮的监听
                if (mLeftOnClickListener != null) {
                    mLeftOnClickListener.onClick(view);
                }
                break;
            case R.id.toolbar_my_title://标题的监听
                if (mTitleOnClickListener != null) {
                    mTitleOnClickListener.onClick(view);
                }
                break;
            case R.id.toolbar_right_tv:
            case R.id.toolbar_right_btn://右按钮的监听
                if (mRightOnClickListener != null) {
                    mRightOnClickListener.onClick(view);
                }
                break;
        }
    }

    public void setOnClickLeftBtnListener(OnClickListener listener) {
        mLeftOnClickListener = listener;
    }

    public void setOnClickTitleListener(OnClickListener listener) {
        mTitleOnClickListener = listener;
    }

    /**
     * This one listener receives clicks from both the right text and the right image button, and
     * view.getId() tells them apart.
     */
    public void setOnClickRightBtnListener(OnClickListener listener) {
        mRightOnClickListener = listener;
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mToolbarCheckBox.setOnCheckedChangeListener(listener);
    }
}
