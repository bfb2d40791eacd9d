/*
 * Connects a Wi-Fi change screen to the shared device repository. The constructor initialises the
 * repository and registers itself with the view. start installs a result callback, changeWifi
 * forwards the name and password, and stop clears the callback. Only a callback set by start can
 * pass results to the view, and each result is reposted to the UI thread and shown only while the
 * view is still active.
 */
package com.solnorio.remotecamera.presenter;

import com.solnorio.remotecamera.contract.WifiChangePresenter;
import com.solnorio.remotecamera.contract.WifiChangeView;
import com.solnorio.remotecamera.device.repository.DeviceRepository;
import com.solnorio.remotecamera.util.AppUtils;

/**
 * Sends new camera Wi-Fi credentials (263) through DeviceRepository; the repository answers
 * through ErrorCallback, which is passed on to the view on the UI thread.
 */
public class ChangeWifiPresenterImpl implements WifiChangePresenter {
    private final WifiChangeView view;
    private final DeviceRepository deviceModel;

    public ChangeWifiPresenterImpl(WifiChangeView view) {
        // getInstance returns one shared repository, so init runs again for every presenter built;
        // the view is passed to AppUtils.requireNonNull before setPresenter hands it this
        // presenter.
        this.deviceModel = DeviceRepository.getInstance();
        deviceModel.init();
        this.view = AppUtils.requireNonNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Setting the callback on the shared repository puts this presenter's callback in place of
        // one set before.
        deviceModel.setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(final String msg) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have closed between the report and the posted runnable
                        // running, and isActive keeps it from being updated then.
                        if (view.isActive()) {
                            view.onChangeWifiFail(msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isActive()) {
                            view.onChangeWifiSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        // Clearing the callback lets go of the anonymous callback, which holds this presenter and
        // its view, and stops results from reaching a stopped screen.
        deviceModel.setErrorCallback(null);
    }

    @Override
    public void changeWifi(String wiFiName, String newPassword) {
        deviceModel.setWifi(wiFiName, newPassword);
    }

    /**
     * Result of the Wi-Fi change command, reported by DeviceRepository.
     */
    public interface ErrorCallback {
        void onError(String msg);

        void onSuccess();
    }
}
