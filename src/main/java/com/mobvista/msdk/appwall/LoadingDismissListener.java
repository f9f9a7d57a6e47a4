package com.mobvista.msdk.appwall;

import android.content.DialogInterface;

import com.mobvista.msdk.tracking.AdTrackingHelper;

/**
 * A closed loading dialog ends the click: a result that comes later opens nothing.
 */
final class LoadingDismissListener implements DialogInterface.OnDismissListener {
  /** The wall whose dialog it is; the click state it clears is the SDK's one static flag. */
  LoadingDismissListener(AppWallFragment owner) {
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    AdTrackingHelper.hasClicked = false;
  }
}
