package com.mobvista.msdk.appwall;

import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.mobvista.msdk.core.entity.Campaign;

/**
 * A click on a Facebook header ad, which Facebook opens: only reported.
 */
final class FacebookAdListener implements AdListener {
  private final AppWallTabFragment fragment;
  private final Campaign campaign;

  FacebookAdListener(AppWallTabFragment fragment, Campaign campaign) {
    this.fragment = fragment;
    this.campaign = campaign;
  }

  @Override
  public void onAdClicked(NativeAd ad) {
    fragment.reportItemClick("A", fragment.adSettings.getUnitId(), 0, campaign);
  }
}
