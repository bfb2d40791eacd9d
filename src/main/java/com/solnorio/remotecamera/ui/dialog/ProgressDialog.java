/*
 * Download-progress dialog whose title, bar, progress text and button come from the
 * dialog_download layout. Callers must call getNewDialog and then initDialog before any setter,
 * because initDialog inflates the layout and binds the fields each setter writes to. Touch and
 * back cannot cancel it, so it closes only through the button listener or a direct dismiss.
 */
package com.solnorio.remotecamera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.ui.widget.CenterTextView2;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.DensityUtils;

public class ProgressDialog extends Dialog {
    private static final String TAG = "ProgressDialog";
    @BindView(R.id.download_title_tv)
    TextView mDownloadTitleTv;
    @BindView(R.id.download_progress_bar)
    ProgressBar mDownloadProgressBar;
    @BindView(R.id.progress_tv)
    CenterTextView2 mProgressTv;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;

    private ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns a dialog with no content yet, so initDialog must be called next.
     */
    public static ProgressDialog getNewDialog(Activity ac) {
        return new ProgressDialog(ac, R.style.Dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Left empty so the back key does nothing while the dialog is shown.
     */
    @Override
    public void onBackPressed() {
    }

    public ProgressDialog initDialog() {
        // Inflated through the application instance and bound before being added, because
        // ButterKnife finds the views in the inflated layout itself rather than in the window.
        View layout = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.dialog_download, null);
        ButterKnife.bind(this, layout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // 85% of screen width, so a 1080-pixel screen gives 918.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(MyApp.getInstance()) * 0.85);
        addContentView(layout, layoutParams);
        setCancelable(false);
        return this;
    }

    public ProgressDialog setBtnText(String str) {
        mCancelTv.setText(str);
        return this;
    }

    /**
     * The button does nothing beyond this listener, so the listener must call dismiss if the
     * dialog should close.
     */
    public ProgressDialog setCancelListener(View.OnClickListener listener) {
        mCancelTv.setOnClickListener(listener);
        return this;
    }

    public ProgressDialog setMax(int max) {
        // Progress is measured against this maximum, so max 200 with progress 50 fills a quarter
        // of the bar.
        mDownloadProgressBar.setMax(max);
        return this;
    }

    public ProgressDialog setProgress(int progress) {
        mDownloadProgressBar.setProgress(progress);
        return this;
    }

    public ProgressDialog setProgressTv(String str) {
        // A null string leaves the previous text in place.
        if (str != null) {
            mProgressTv.setText(str);
        }
        return this;
    }

    public ProgressDialog setTitle(String str) {
        mDownloadTitleTv.setText(str);
        return this;
    }

    public ProgressDialog setTitleColor(int colorResId) {
        // Takes a colour resource id, converted through AppUtils, not a packed colour value.
        mDownloadTitleTv.setTextColor(AppUtils.getColor(colorResId));
        return this;
    }

    public ProgressDialog setBtnText(int resId) {
        mCancelTv.setText(resId);
        return this;
    }

    public ProgressDialog setProgressTv(int resId) {
        mProgressTv.setText(resId);
        return this;
    }

}
