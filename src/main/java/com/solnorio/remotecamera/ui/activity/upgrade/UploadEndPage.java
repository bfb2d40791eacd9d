/*
 * Shows the result page after an upgrade file has been uploaded, with a success message and the
 * new version name. initView picks the toolbar title, the message and the version source from
 * mUpdateType: 1 means firmware, and any other value means data. The bottom button closes the
 * whole activity.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.device.repository.UpdateRepository;
import com.solnorio.remotecamera.util.AppUtils;

/**
 * 升级文件上传完成页面
 */

public class UploadEndPage extends BasePage {

    @BindView(R.id.firmware_build_tv)
    TextView firmwareBuildTv;
    @BindView(R.id.upload_end_icon)
    ImageView uploadEndIcon;
    @BindView(R.id.upload_end_tv)
    TextView uploadEndTv;


    public UploadEndPage(Activity activity, int updateType) {
        super(activity, updateType);
    }

    @Override
    public void hide() {
        super.hide();

    }

    @Override
    protected void initView(Context context) {
        View rootView = View.inflate(context, R.layout.page_upload_end, this);
        // View.inflate with this page as root returns the page itself, so the binding fills this
        // page's own fields.
        ButterKnife.bind(rootView);

        if(mUpdateType == UPDATE_FIRMWARE){
            mActivity.mToolbar.setTitle(getString(R.string.user_ota_update));
            uploadEndTv.setText(R.string.upload_fw_success_hint);
            // Any failure while reading the update entry is only logged, and the version text is
            // left unset.
            try{
                String version = AppUtils.getString(R.string.firmware_version) + UpdateRepository.getInstance().getUpdateEntity().getDvrRomVersionName();
                firmwareBuildTv.setText(version);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            mActivity.mToolbar.setTitle(getString(R.string.user_data_update));
            uploadEndTv.setText(R.string.upload_data_success_hint);
            try{
                String version = AppUtils.getString(R.string.data_version) + UpdateRepository.getInstance().getUpdateEntity().getDataVersionName();
                firmwareBuildTv.setText(version);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.bottom_btn)
    public void onViewClicked() {
        // Finishing the host activity ends the whole update flow rather than going back to an
        // earlier page.
        mActivity.finish();
    }

    @Override
    public void show() {
        super.show();
    }
}
