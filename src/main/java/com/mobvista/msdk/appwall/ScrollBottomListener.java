package com.mobvista.msdk.appwall;

/**
 * The list's bottom reached: loads the next page, unless one is loading.
 */
final class ScrollBottomListener implements WallListView.OnScrollBottomListener {
  private final AppWallTabFragment fragment;

  ScrollBottomListener(AppWallTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollBottom() {
    if (fragment.loadEnabled) {
      fragment.loadEnabled = false;
      fragment.loadAds();
    }
  }
}
