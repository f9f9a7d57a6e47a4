/*
 * Wraps a Facebook NativeAdsManager: init creates it for a placement and an ad count, and load
 * sets its listener and starts the request. When ads arrive, each unique ad is drawn once from the
 * manager into a type 3 Campaign. The list goes first to the load listener, then, together with
 * the manager itself, to the ManagerListener. Calls are expected in the order init,
 * setManagerListener, load, and errors reach only the load listener.
 */
package com.mobvista.msdk.core.loader;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.nativead.BaseCampaign;
import com.mobvista.msdk.nativead.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a placement's ads through Facebook's native ads manager and hands them on as campaigns
 * of type 3: to the load listener, then with the manager to the manager listener.
 */
public class FacebookNativeLoader {
  private NativeAdsManager manager;
  private ManagerListener managerListener;

  public interface ManagerListener {
    void onAdsManagerLoaded(NativeAdsManager manager, List<Campaign> campaigns, int count);
  }

  public boolean init(Context context, String placementId, int num) {
    // Rejects a missing context or a request for fewer than one ad, leaving manager unset.
    if (context == null || num < 1) {
      return false;
    }
    manager = new NativeAdsManager(context, placementId, num);
    return true;
  }

  public void setManagerListener(ManagerListener listener) {
    managerListener = listener;
  }

  public boolean load(final NativeAdListener listener) {
    manager.setListener(new NativeAdsManager.Listener() {
      @Override
      public void onAdsLoaded() {
        List<Campaign> campaigns = new ArrayList<Campaign>();
        // Calls nextNativeAd exactly getUniqueNativeAdCount times, so each unique ad appears once
        // in the list.
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
          NativeAd ad = manager.nextNativeAd();
          campaigns.add(new Campaign(3, ad, ad.getAdTitle(), ad.getAdBody(), ad.getIconUrl(),
              ad.getImageUrl(), ad.getAdCallToAction(), null));
        }
        // Copied into a BaseCampaign list because the listener takes that element type.
        listener.onAdLoaded(new ArrayList<BaseCampaign>(campaigns));
        // The same manager is handed on, for example so that FacebookAdContainer can draw cards
        // from it with nextNativeAd.
        managerListener.onAdsManagerLoaded(manager, campaigns, campaigns.size());
      }

      @Override
      public void onAdError(AdError error) {
        listener.onAdLoadError(error.getErrorMessage());
      }
    });
    // The listener is set before loadAds so that no callback is missed.
    manager.loadAds();
    return true;
  }
}
