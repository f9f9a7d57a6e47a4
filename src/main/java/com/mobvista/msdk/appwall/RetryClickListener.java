package com.mobvista.msdk.appwall;

import android.view.View;

/**
 * The retry button: loads the tab again.
 */
final class RetryClickListener implements View.OnClickListener {
  private final AppWallTabFragment fragment;

  RetryClickListener(AppWallTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.loadWallContent();
  }
}
