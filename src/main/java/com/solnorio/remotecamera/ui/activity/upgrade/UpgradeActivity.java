/*
 * Shows the upgrade menu with two entries, firmware (OTA) update and data update. Each entry opens
 * UpgradeChildActivity with its own filter type and page 1. Before opening either, it checks that
 * a device brand has been saved and shows a toast if not. It registers on the default EventBus in
 * onCreate and unregisters in onDestroy, so a TextMessage carrying this class's name can close it
 * from elsewhere.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.wifi.TextMessage;
import com.solnorio.remotecamera.ui.activity.BaseActivity;
import com.solnorio.remotecamera.ui.widget.MyItemView;
import com.solnorio.remotecamera.ui.widget.ToolBar;
import com.solnorio.remotecamera.util.AppConfig;
import com.solnorio.remotecamera.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UpgradeActivity:升级界面
 */

public class UpgradeActivity extends BaseActivity {


    @BindView(R.id.ota_update_item_view)
    MyItemView mOtaUpdateItemView;  //OTA软件升级
    @BindView(R.id.data_update_item_view)
    MyItemView mDataUpdateItemView; //数据更新
    @BindView(R.id.toolbar)
    ToolBar mToolbar;

    /**
     * 初始化界面
     */
    private void initViewData(){

        mToolbar.setOnClickLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,UpgradeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 监听关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyNow(TextMessage message){
        if(message != null){
            // Only a message whose text equals this class's full name closes the screen; any other
            // TextMessage is ignored.
            if(UpgradeActivity.class.getName().equals(message.text)){
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Registering here pairs with the unregister in onDestroy; without it destroyNow would
        // never be called.
        EventBus.getDefault().register(this);
        initViewData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.ota_update_item_view, R.id.data_update_item_view})
    public void onViewClicked(View view) {
        String brand = AppConfig.getPreBrand();
        // A null, empty or "ss_public" brand counts as no device, so neither update screen is
        // opened.
        if(brand == null || TextUtils.isEmpty(brand) || brand.equals("ss_public")){
            ToastUtils.showShortToastByResId(R.string.no_device_brand);
            return;
        }
        switch (view.getId()) {
            case R.id.ota_update_item_view:
                // The first argument is the filter type (1 OTA, 2 data) and the second is the
                // starting page, always 1 here.
                UpgradeChildActivity.startActivity(this, BasePage.UPDATE_FIRMWARE, PageFactory.PAGE_START);
                break;
            case R.id.data_update_item_view:
                UpgradeChildActivity.startActivity(this, BasePage.UPDATE_DATA, PageFactory.PAGE_START);
                break;
        }
    }
}
