package com.mobvista.msdk.appwall;

import android.view.View;

/**
 * The title bar's back button: closes the wall's activity.
 */
final class BackClickListener implements View.OnClickListener {
  private final AppWallFragment owner;

  BackClickListener(AppWallFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.getActivity().finish();
  }
}
