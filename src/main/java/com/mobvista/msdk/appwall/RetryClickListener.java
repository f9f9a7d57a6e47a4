package com.mobvista.msdk.appwall;

import android.view.View;

/**
 * The retry button: loads the tab again, or brings its list back with the next page.
 */
final class RetryClickListener implements View.OnClickListener {
  private final AppWallTabFragment fragment;

  RetryClickListener(AppWallTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    if (fragment.dataLoaded) {
      fragment.showListView();
      new ScrollBottomListener(fragment).onScrollBottom();
    } else {
      fragment.loadWallContent();
    }
  }
}
