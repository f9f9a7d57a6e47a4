/*
 * When run, it calls the fragment's loadAdSources on whichever thread executes it.
 */
package com.mobvista.msdk.appwall;

/**
 * Starts a tab's header ad chain.
 */
final class LoadAdSourcesRunnable implements Runnable {
  private final AppWallTabFragment fragment;

  LoadAdSourcesRunnable(AppWallTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.loadAdSources();
  }
}
