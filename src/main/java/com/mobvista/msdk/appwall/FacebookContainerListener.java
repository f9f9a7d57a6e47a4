package com.mobvista.msdk.appwall;

import com.mobvista.msdk.appwall.view.FacebookAdContainer;

/**
 * A Facebook container with nothing to show: the load counts as failed, and the next source is
 * tried.
 */
final class FacebookContainerListener implements FacebookAdContainer.Listener {
  private final AppWallTabFragment.FacebookLoadListener loadListener;

  FacebookContainerListener(AppWallTabFragment.FacebookLoadListener loadListener) {
    this.loadListener = loadListener;
  }

  @Override
  public void onEmpty() {
    loadListener.onAdLoadError("no facebook ad to show");
  }
}
