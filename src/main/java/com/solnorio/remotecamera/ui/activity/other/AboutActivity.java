/*
 * Shows the app's version and a protocol link, and runs an update check and APK download through
 * an UpdatePresenter that reports back through UpdateView. The presenter is created in onCreate,
 * started on each onResume and stopped in onDestroy; the download callbacks share one progress
 * dialog that exists only while a download is shown. A finished download goes to
 * installDownloadApk, which on Android O and later first checks the install-packages permission.
 * Without it, an alert leads to the unknown-sources settings screen, the APK path is kept in
 * mInstallApkPath, and onActivityResult installs it when the result is RESULT_OK.
 */
package com.solnorio.remotecamera.ui.activity.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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

public class AboutActivity extends BaseActivity implements UpdateView {

    private final static String TAG = "AboutActivity";
    /**
     * Request code used for the settings screen; onActivityResult matches on it to find the
     * waiting install.
     */
    private final int INSTALL_PERMISS_CODE = 1;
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
    private UpdatePresenter mPresenter;
    /**
     * Non-null only while a download dialog is open; while it is null, the progress and failure
     * callbacks do nothing.
     */
    private ProgressDialog mProgressDialog;
    // The APK that waits for the install permission, for onActivityResult.
    private String mInstallApkPath;

    private void initViewData() {
        // The version string resource is followed directly by the version name.
        mVersionTv.setText(getString(R.string.version) + AppUtils.getAppVersionName());
        mVersionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fifth tap makes the count 5, shows the device brand from AppConfig in a
                // toast and resets it, so every fifth tap after that shows it again.
                if (++versionTapCount==5){
                    versionTapCount=0;


                    Toast.makeText(AboutActivity.this,"当前设备brand:"+ AppConfig.getPreBrand(),Toast.LENGTH_LONG).show();
                }
            }
        });
        mToolBar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The span covers the whole protocol text, from 0 to its length.
        int length = getString(R.string.protocol).length();

        mCopyrightTv.setText(AppUtils.createLinkSpan(getString(R.string.protocol), 0, length, AppUtils.getColor(R.color.theme_blue), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolActivity.startActivity(AboutActivity.this);
            }
        }));
        // Clickable spans only respond when LinkMovementMethod is set on the TextView.
        mCopyrightTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void startActivity(Activity context) {
        Intent it = new Intent(context, AboutActivity.class);
        context.startActivity(it);
    }

    @Override
    public boolean isActive() {
        // Returns false as soon as finish() has been called.
        return !isFinishing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mPresenter = new DownloadPresenter(this);
        initViewData();
        versionTapCount=0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop() runs before the field is cleared.
        mPresenter.stop();
        mPresenter = null;
    }

    @Override
    public void onDownloadFailed(String errorMsg) {
        if (mProgressDialog != null) {
            // The dialog stays open after a failure and shows the error as its title.
            mProgressDialog.setTitle(errorMsg).setProgressTv(R.string.download_failed);
        }
    }

    @Override
    public void onDownloadSuccess(String path) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        // The install path depends on the platform version and permission, see installDownloadApk.
        installDownloadApk(path);
    }

    @Override
    public void onNeedUpdate(boolean needUpdate) {
        // INVISIBLE keeps the marker's space in the layout.
        mNewIv.setVisibility(needUpdate ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        mPresenter.start();
    }


    @Override
    public void onStartDownload(int max) {
        // The dialog is only built when none is open, so repeated start calls reuse it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.getNewDialog(this);
            mProgressDialog.initDialog().setProgressTv("0%").setTitleColor(R.color.black).setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the field lets the next onStartDownload build a new dialog; then the
                    // download stops.
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                    mPresenter.cancelDownload();
                }
            }).show();
        }
        // The max and the title are set on every call.
        mProgressDialog.setMax(max).setTitle(AppUtils.getString(R.string.downloading));
    }

    @Override
    public void onUpdateProgress(int curProgress, String progressStr, int progressSumValue) {
        if (mProgressDialog != null) {
            // The max is taken again from progressSumValue on each update.
            mProgressDialog.setMax(progressSumValue).setProgress(curProgress).setProgressTv(progressStr);
        }
    }

    @OnClick(R.id.check_update_view)
    public void onViewClicked() {
        mPresenter.checkUpdate(true);
    }

    @Override
    public void showUpdateDialog(String content) {
        // Only the right button starts the download.
        DialogHelper.showUpdateDialog(this, content, new HintDialog.OnDialogBtnClickListener() {
            @Override
            public void onRightClick(HintDialog dialog) {
                mPresenter.startDownload();
            }
        });
    }

    @Override
    public void setPresenter(UpdatePresenter presenter) {

    }

    int versionTapCount=0;

    //app安装权限
    public static void showAlert(final Context context, String title, String message,DialogInterface.OnClickListener listener) {
        // Builds a dialog with one positive button; because of setCancelable(false), back and
        // outside taps cannot dismiss it, so that button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定",listener);
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.icon_app);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 跳转到允许安装未知来源应用的设置页
     * @param downFileFullPath   apk文件的完整路径
     */
    private void toInstallPermissionSettingIntent(String downFileFullPath) {
        // A package: URI opens the settings page for this app only, not the list of all apps.
        Uri packageUri = Uri.parse("package:"+getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri);
        // Kept here for onActivityResult: the settings screen echoes no extras back.
        mInstallApkPath = downFileFullPath;
        // The result comes back in onActivityResult with INSTALL_PERMISS_CODE.
        startActivityForResult(intent,INSTALL_PERMISS_CODE);
    }

    /**
     * 安装下载的apk
     * @param downFileFullPath   apk文件的完整路径，包含路径包和名字
     */
    public void installDownloadApk(final String downFileFullPath){
        //设备的版本
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // canRequestPackageInstalls exists from API 26 (O), so it is only called inside this
            // version check.
            if(getPackageManager().canRequestPackageInstalls()){
                //有了安装权限
                AppUtils.installApk(this, new File(downFileFullPath) );
            }else {
                // Instead of installing, the user is asked to grant the permission; the install is
                // only retried from onActivityResult.
                showAlert(this,"安装权限","需要打开允许来自此来源，请去设置中开启此权限",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转安装权限设置界面
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            toInstallPermissionSettingIntent(downFileFullPath);
                        }
                    }
                });
            }
        }else {
            //调用自己定义的安装方式
            AppUtils.installApk(this, new File(downFileFullPath) );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code installs nothing and leaves mInstallApkPath as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case INSTALL_PERMISS_CODE:
                    // The path is read from the field, because the returned Intent does not carry
                    // it.
                    String path = mInstallApkPath;
                    // Without a kept path, nothing is installed.
                    if (path != null){
                        AppUtils.installApk(this, new File(path) );
                    }
                    break;
            }
        }
    }
}
