/*
 * Permission helper for ScanQRCodeActivity that treats CAMERA and READ_PHONE_STATE as one pair. If
 * both are held it calls the activity's doNeedsCameraPermission directly; otherwise it requests
 * them with code 2. When the result carries that code and every entry is granted, it makes the
 * same call.
 */
package com.solnorio.remotecamera.ui.activity.wifi;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ScanQRCodeActivityPermissionsDispatcher {
  private static final int REQUEST_DONEEDSCAMERAPERMISSION = 2;

  private static final String[] PERMISSION_DONEEDSCAMERAPERMISSION = new String[] {"android.permission.CAMERA", "android.permission.READ_PHONE_STATE"};

  private ScanQRCodeActivityPermissionsDispatcher() {
  }

  static void doNeedsCameraPermissionWithCheck(ScanQRCodeActivity target) {
    if (PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_DONEEDSCAMERAPERMISSION)) {
      target.doNeedsCameraPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DONEEDSCAMERAPERMISSION, REQUEST_DONEEDSCAMERAPERMISSION);
    }
  }

  static void onRequestPermissionsResult(ScanQRCodeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DONEEDSCAMERAPERMISSION:
      // For apps targeting below API 23 the grant array may not match the real state, so the
      // permissions are checked again and nothing is called if they are not held.
      if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context) target, PERMISSION_DONEEDSCAMERAPERMISSION)) {
        return;
      }
      // Every entry must be granted; for example, camera allowed but phone state denied leads to
      // no call.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doNeedsCameraPermission();
      }
      break;
      default:
      break;
    }
  }
}
