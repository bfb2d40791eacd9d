/*
 * Shows the app's version and a link to the protocol screen, and drives an update check and APK
 * download through an UpdatePresenter, getting its results back through the UpdateView callbacks.
 * onCreate creates a DownloadPresenter bound to this view, onResume calls start on it, and
 * onDestroy stops it and drops it. All download callbacks share one mProgressDialog:
 * onStartDownload creates it on demand, onUpdateProgress and onDownloadFailed change it only while
 * it exists, and onDownloadSuccess dismisses it and passes the file to AppUtils.installApk. The
 * @BindView fields and the check-update click are wired by ADActivity_ViewBinding.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.contract.UpdatePresenter;
import com.solnorio.remotecamera.contract.UpdateView;
import com.solnorio.remotecamera.presenter.DownloadPresenter;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.dialog.DialogHelper;
import com.solnorio.remotecamera.ui.dialog.HintDialog;
import com.solnorio.remotecamera.ui.dialog.ProgressDialog;
import com.solnorio.remotecamera.ui.widget.ToolBar;

import java.io.File;

public class ADActivity extends BaseActivity implements UpdateView {

    private final static String TAG = "ADActivity";
    @BindView(R.id.tool_bar)
    ToolBar mToolBar;
    @BindView(R.id.version_tv)
    TextView mVersionTv;
    @BindView(R.id.check_update_view)
    RelativeLayout mCheckUpdateView;
    @BindView(R.id.new_iv)
    ImageView mNewIv;
    @BindView(R.id.copyright_tv)
    TextView mCopyrightTv;
    /**
     * Set in onCreate and set to null in onDestroy, after stop() has been called on it.
     */
    private UpdatePresenter mPresenter;
    /**
     * Non-null only while a download dialog is open; while it is null, progress and failure
     * callbacks change nothing and the next onStartDownload builds a new dialog.
     */
    private ProgressDialog mProgressDialog;

    private void initViewData() {
        // The label is the version string resource with the app's version name appended directly,
        // with no separator added in code.
        mVersionTv.setText(getString(R.string.version) + AppUtils.getAppVersionName());
        mVersionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pre-increment, so the fifth tap makes the count 5, shows the toast and resets
                // it; taps ten, fifteen and so on show it again.
                if (++versionTapCount==5){
                    versionTapCount=0;


                    Toast.makeText(ADActivity.this,"当前设备brand:"+ AppConfig.getPreBrand(),Toast.LENGTH_LONG).show();
                }
            }
        });
        // The toolbar's left button closes this screen.
        mToolBar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The span runs from index 0 to the full length, so the whole protocol text is one link.
        int length = getString(R.string.protocol).length();

        mCopyrightTv.setText(AppUtils.createLinkSpan(getString(R.string.protocol), 0, length, AppUtils.getColor(R.color.theme_blue), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolActivity.startActivity(ADActivity.this);
            }
        }));
        // A clickable span only gets clicks when the TextView uses LinkMovementMethod; without
        // this line, tapping the text would not open ProtocolActivity.
        mCopyrightTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void startActivity(Activity context) {
        Intent it = new Intent(context, ADActivity.class);
        context.startActivity(it);
    }

    @Override
    public boolean isActive() {
        // Returns false as soon as finish() has been called, even before onDestroy runs.
        return !isFinishing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mPresenter = new DownloadPresenter(this);
        initViewData();
        // The counter starts again from zero on each creation, including after a configuration
        // change.
        versionTapCount=0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop() is called before the reference is cleared, so the presenter can release its work
        // while it is still reachable.
        mPresenter.stop();
        mPresenter = null;
    }

    @Override
    public void onDownloadFailed(String errorMsg) {
        if (mProgressDialog != null) {
            // On failure the dialog stays open: its title becomes the error text and its progress
            // label shows the failed string.
            mProgressDialog.setTitle(errorMsg).setProgressTv(R.string.download_failed);
        }
    }

    @Override
    public void onDownloadSuccess(String path) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // The install runs whether or not a progress dialog was open.
        AppUtils.installApk(this, new File(path));
    }

    @Override
    public void onNeedUpdate(boolean needUpdate) {
        // INVISIBLE hides the marker but keeps its space, so the row layout does not shift.
        mNewIv.setVisibility(needUpdate ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() runs on every resume, so one instance may call it many times.
        mPresenter.start();
    }


    @Override
    public void onStartDownload(int max) {
        if (mProgressDialog == null) {
            // A dialog is only built when none is open, so repeated start calls reuse the same
            // one.
            mProgressDialog = ProgressDialog.getNewDialog(this);
            mProgressDialog.initDialog().setProgressTv("0%").setTitleColor(R.color.black).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling clears the field first so that onStartDownload can create a new
                    // dialog, then stops the download.
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                    mPresenter.cancelDownload();
                }
            }).show();
        }
        // The max and the title are set on every call, including when the dialog already existed.
        mProgressDialog.setMax(max).setTitle(AppUtils.getString(R.string.downloading));
    }

    @Override
    public void onUpdateProgress(int curProgress, String progressStr, int progressSumValue) {
        if (mProgressDialog != null) {
            // The max is set again from progressSumValue on each update, so a total that changes
            // during the download is picked up.
            mProgressDialog.setMax(progressSumValue).setProgress(curProgress).setProgressTv(progressStr);
        }
    }

    @OnClick(R.id.check_update_view)
    public void onViewClicked() {
        // Asking for an update fetches the update config; what follows is decided there.
        mPresenter.checkUpdate(true);
    }

    @Override
    public void showUpdateDialog(String content) {
        // Only the right button is handled here; it asks the presenter to start the download.
        DialogHelper.showUpdateDialog(this, content, new HintDialog.OnDialogBtnClickListener() {
            @Override
            public void onRightClick(HintDialog dialog) {
                mPresenter.startDownload();
            }
        });
    }

    /**
     * The presenter passed in is ignored; mPresenter always comes from onCreate.
     */
    @Override
    public void setPresenter(UpdatePresenter presenter) {

    }

    int versionTapCount=0;
}
