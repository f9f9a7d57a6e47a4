package com.mobvista.msdk.appwall;

import android.content.DialogInterface;

import com.mobvista.msdk.tracking.AdTrackingHelper;

/**
 * A closed loading dialog ends the click: a result that comes later opens nothing.
 */
final class LoadingDismissListener implements DialogInterface.OnDismissListener {
  private final AppWallFragment owner;

  LoadingDismissListener(AppWallFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    AdTrackingHelper.hasClicked = false;
  }
}
