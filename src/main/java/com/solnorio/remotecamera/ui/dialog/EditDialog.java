/*
 * Dialog for entering a Wi-Fi name and password. createDialog inflates the layout, and the
 * overridden addContentView binds the views, caps their lengths and prefills the name from the
 * current network. On OK the fields are checked and NetUtils.ssidPrefix is put back in front of
 * the name. The pair then goes to the registered listener before the dialog closes.
 */
package com.solnorio.remotecamera.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.util.DensityUtils;
import com.solnorio.remotecamera.util.NetUtils;
import com.solnorio.remotecamera.util.ToastUtils;

/**
 * 密码编辑对话框
 *
 */
public class EditDialog extends Dialog {
    @BindView(R.id.wifi_ssid_et)
    EditText mWifiSsidEt;
    @BindView(R.id.wifi_pw_et)
    EditText mWifiPwEt;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.ok_tv)
    TextView mOkTv;

    /**
     * Receives the prefixed name and the password. It may be null, in which case OK only validates
     * the fields and dismisses.
     */
    private OnClickListener listener;

    /**
     * Private, so instances come only from createDialog, whose addContentView call triggers view
     * binding.
     */
    private EditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static EditDialog createDialog(Context context) {
        EditDialog dialog = new EditDialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_wifi, null);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Width is 80% of the screen, so a 1080-pixel screen gives 864.
        layoutParams.width = (int) (DensityUtils.getScreenWidth(context) * 0.8);
        dialog.addContentView(view, layoutParams);
        return dialog;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        // Binding must follow super.addContentView, because the views are looked up in the
        // dialog's window only after the layout is attached there.
        ButterKnife.bind(this);

        mWifiSsidEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
        mWifiPwEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});

        // The prefix is removed for display, so prefix plus "Cam01" shows as "Cam01". replace
        // drops every occurrence, not only a leading one, and the 12-character filter also trims
        // this prefilled text.
        String ssid = NetUtils.getCurrentSsid();
        if (ssid != null) {
            ssid = ssid.replace(NetUtils.ssidPrefix, "");
            mWifiSsidEt.setText(ssid);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.cancel_tv, R.id.ok_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.ok_tv:
                // Both values are trimmed, so spaces at either end never reach the listener.
                String ssid = mWifiSsidEt.getText().toString().trim();
                String passwd = mWifiPwEt.getText().toString().trim();
                if (TextUtils.isEmpty(ssid)) {
                    ToastUtils.showShortToastByResId(R.string.ssid_no_empty);
                    return;
                } else if (TextUtils.isEmpty(passwd) || passwd.length() < 8) {
                    ToastUtils.showShortToastByResId(R.string.passwd_is_8_16);
                    return;
                }
                // Puts back the prefix that was stripped when prefilling, so the listener receives
                // the full network name.
                ssid = NetUtils.ssidPrefix + ssid;
                if (listener != null) {
                    listener.onClick(ssid, passwd);
                }
                dismiss();
                break;
        }
    }

    public EditDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClick(String ssid, String passwd);
    }
}
