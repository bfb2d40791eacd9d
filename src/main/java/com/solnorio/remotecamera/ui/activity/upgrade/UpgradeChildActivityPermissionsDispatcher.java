/*
 * Runs the storage and WiFi/location permission checks for UpgradeChildActivity and sends each
 * outcome to the activity's callback methods. Each WithCheck method calls the granted callback at
 * once if every permission is already held, and otherwise asks the system.
 * onRequestPermissionsResult, forwarded from the activity, matches the reply by request code.
 * Storage has rationale, denied and never-ask-again callbacks, while the WiFi group acts only when
 * all three permissions are granted.
 */
package com.solnorio.remotecamera.ui.activity.upgrade;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * 权限请求分发
 */
final class UpgradeChildActivityPermissionsDispatcher {
    private static final String[] PERMISSION_DONEEDSSTORAGEPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request codes 0 and 1 tell the two replies apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_DONEEDSSTORAGEPERMISSION = 0;
    private static final String[] PERMISSION_WIFISTATENEEDPERMISSION = new String[] {"android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final int REQUEST_WIFISTATENEEDPERMISSION = 1;

    private UpgradeChildActivityPermissionsDispatcher() {
    }

    static void doNeedsStoragePermissionWithCheck(UpgradeChildActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DONEEDSSTORAGEPERMISSION)) {
            target.doNeedsStoragePermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DONEEDSSTORAGEPERMISSION)) {
            target.storageShowRationale(new DoNeedsStoragePermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DONEEDSSTORAGEPERMISSION, REQUEST_DONEEDSSTORAGEPERMISSION);
        }
    }

    static void onRequestPermissionsResult(UpgradeChildActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_DONEEDSSTORAGEPERMISSION:
            // For apps targeting below API 23 the current permission state is checked directly
            // instead of grantResults, and a missing permission counts as denied.
            if ((target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_DONEEDSSTORAGEPERMISSION))) {
                target.storageOnPermissionDenied();
                return;
            }
            // verifyPermissions needs every entry granted; after a denial, a false rationale flag
            // means the user chose not to be asked again.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.doNeedsStoragePermission();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DONEEDSSTORAGEPERMISSION)) {
                target.storageOnNeverAskAgain();
            } else {
                target.storageOnPermissionDenied();
            }
            break;
        case REQUEST_WIFISTATENEEDPERMISSION:
            if ((target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_WIFISTATENEEDPERMISSION))) {
                return;
            }
            // If the WiFi group is denied, no callback is made.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.wifiStateNeedPermission();
            }
            break;
        default:
            break;
        }
    }

    static void wifiStateNeedPermissionWithCheck(UpgradeChildActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_WIFISTATENEEDPERMISSION)) {
            target.wifiStateNeedPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_WIFISTATENEEDPERMISSION, REQUEST_WIFISTATENEEDPERMISSION);
        }
    }

    private static final class DoNeedsStoragePermissionPermissionRequest implements PermissionRequest {
        /**
         * The weak reference keeps a pending request from holding a finished activity in memory;
         * once the activity is collected, proceed and cancel do nothing.
         */
        private final WeakReference<UpgradeChildActivity> weakTarget;

        private DoNeedsStoragePermissionPermissionRequest(UpgradeChildActivity target) {
            this.weakTarget = new WeakReference<UpgradeChildActivity>(target);
        }

        @Override
        public void proceed() {
            UpgradeChildActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DONEEDSSTORAGEPERMISSION, REQUEST_DONEEDSSTORAGEPERMISSION);
        }

        @Override
        public void cancel() {
            UpgradeChildActivity target = weakTarget.get();
            if (target == null) return;
            target.storageOnPermissionDenied();
        }
    }
}
