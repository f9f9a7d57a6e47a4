package com.mobvista.msdk.appwall;

import com.mobvista.msdk.tracking.AdTrackingHelper;

/**
 * Shows the loading dialog while a clicked campaign's URL resolves.
 */
final class WallDownloadListener implements AdTrackingHelper.Listener {
  private final AppWallFragment owner;

  WallDownloadListener(AppWallFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onStart() {
    owner.showLoadingDialog();
  }

  @Override
  public void onFinish() {
    owner.dismissLoadingDialog();
  }
}
