/*
 * Routes an activity result to a LaunchActivity handler by its request code: 1 reaches the place
 * picker handler, 2 the intro handler, and any other code returns false as unhandled.
 */
package ru.drasazo.marketplace.activity;

import android.content.Intent;

import onactivityresult.internal.IOnActivityResult;

public class LaunchActivity$$OnActivityResult<T extends LaunchActivity> implements IOnActivityResult<T> {
  @Override
  public boolean onResult(T target, int requestCode, int resultCode, Intent data) {
    boolean handled = true;
    if (requestCode == 1) {
      target.onActivityResultPlacePicker(resultCode, data);
    } else if (requestCode == 2) {
      target.onActivityResultIntro(resultCode);
    } else {
      handled = false;
    }
    return handled;
  }
}
