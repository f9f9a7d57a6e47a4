package com.mobvista.msdk.appwall;

import com.mobvista.msdk.core.entity.Campaign;

import ru.mail.android.mytarget.nativeads.NativePromoAd;

/**
 * A click on a myTarget header ad, which myTarget opens: only reported. The ad is loaded by then.
 */
final class MyTargetAdListener implements NativePromoAd.NativePromoAdListener {
  private final AppWallTabFragment fragment;
  private final Campaign campaign;

  MyTargetAdListener(AppWallTabFragment fragment, Campaign campaign) {
    this.fragment = fragment;
    this.campaign = campaign;
  }

  @Override
  public void onLoad(NativePromoAd ad) {
  }

  @Override
  public void onNoAd(String reason, NativePromoAd ad) {
  }

  @Override
  public void onClick(NativePromoAd ad) {
    fragment.reportItemClick("A", fragment.adSettings.getUnitId(), 0, campaign);
  }
}
