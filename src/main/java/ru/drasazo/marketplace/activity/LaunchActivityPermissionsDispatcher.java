/*
 * Opens the place picker only once fine location is held: if it is already granted the picker
 * opens at once, otherwise request code 0 asks the system and the answer is routed back here.
 */
package ru.drasazo.marketplace.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LaunchActivityPermissionsDispatcher {
  private static final String[] PERMISSION_STARTPLACEPICKER = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_STARTPLACEPICKER = 0;

  private LaunchActivityPermissionsDispatcher() {
  }

  static void startPlacePickerWithCheck(LaunchActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPLACEPICKER)) {
      target.startPlacePicker();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTPLACEPICKER, REQUEST_STARTPLACEPICKER);
    }
  }

  static void onRequestPermissionsResult(LaunchActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTPLACEPICKER:
      // When the app targets an SDK below 23 and the permission is still missing, handling ends
      // silently.
      if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTPLACEPICKER)) {
          return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startPlacePicker();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTPLACEPICKER)) {
          target.showSettings();
      } else {
          target.onLocationDenied();
      }
        break;
      default:
        break;
    }
  }
}
