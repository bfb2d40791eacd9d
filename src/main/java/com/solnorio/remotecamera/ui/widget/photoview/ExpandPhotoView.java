package com.solnorio.remotecamera.ui.widget.photoview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hybridf2.remotecamera.R;

/**
 * The full-screen photo overlay: a black layer holding a loading spinner, a zoomable photo and an
 * error text, one shown at a time. A tap on the overlay or the photo is reported to the listener
 * as R.id.full_photo_view, the overlay's id.
 */
public class ExpandPhotoView extends FrameLayout {
    private final ProgressBar mLoadingView;
    private final PhotoView mPhotoView;
    private final TextView mErrorView;
    private OnViewClickListener mListener;
    private String mPath;

    public interface OnViewClickListener {
        void onClick(int id);
    }

    public ExpandPhotoView(Activity activity) {
        super(activity);
        setId(R.id.full_photo_view);
        setBackgroundColor(Color.BLACK);
        mLoadingView = new ProgressBar(activity);
        addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPhotoView = new PhotoView(activity);
        mPhotoView.zoomable = true;
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPhotoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mErrorView = new TextView(activity);
        mErrorView.setTextColor(Color.WHITE);
        mErrorView.setText(R.string.download_failed);
        addView(mErrorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(getId());
                }
            }
        };
        setOnClickListener(click);
        mPhotoView.setOnClickListener(click);
        showState(mPhotoView);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    private void showState(View shown) {
        mLoadingView.setVisibility(shown == mLoadingView ? VISIBLE : GONE);
        mPhotoView.setVisibility(shown == mPhotoView ? VISIBLE : GONE);
        mErrorView.setVisibility(shown == mErrorView ? VISIBLE : GONE);
    }

    public void showLoading() {
        showState(mLoadingView);
    }

    /**
     * Shows the photo state and returns its view for the caller to load the image into.
     */
    public PhotoView showPhotoView() {
        mPhotoView.resetZoom();
        showState(mPhotoView);
        return mPhotoView;
    }

    public void showErrorView() {
        showState(mErrorView);
    }

    /**
     * The overlay's photo view, to load the photo at path into; a different path first clears the
     * image shown before, so it cannot flash up.
     */
    public PhotoView getFullPhotoView(String path) {
        if (path == null || !path.equals(mPath)) {
            mPhotoView.setImageDrawable(null);
            mPath = path;
        }
        mPhotoView.resetZoom();
        return mPhotoView;
    }

    /**
     * Shows the photo full screen, growing it out of the tapped thumbnail's place when one is
     * given.
     */
    public void showFullPhotoView(View thumb) {
        showPhotoView();
        setVisibility(VISIBLE);
        // The overlay fills its parent, whose size is known even before the overlay's first
        // layout.
        View parent = (View) getParent();
        if (thumb == null || parent == null || parent.getWidth() == 0 || parent.getHeight() == 0) {
            return;
        }
        int[] from = new int[2];
        int[] to = new int[2];
        thumb.getLocationOnScreen(from);
        parent.getLocationOnScreen(to);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation((float) thumb.getWidth() / parent.getWidth(), 1f,
                (float) thumb.getHeight() / parent.getHeight(), 1f));
        set.addAnimation(new TranslateAnimation(from[0] - to[0], 0, from[1] - to[1], 0));
        set.setDuration(250L);
        startAnimation(set);
    }

    public void hideFullPhotoView() {
        clearAnimation();
        setVisibility(GONE);
        mPhotoView.resetZoom();
    }
}
