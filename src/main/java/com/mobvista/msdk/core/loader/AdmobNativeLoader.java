package com.mobvista.msdk.core.loader;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.nativead.BaseCampaign;
import com.mobvista.msdk.nativead.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an AdMob unit's native ad and hands it on as a campaign of type 6: admob type
 * "admob_type" for an app install ad, "admob_content" for a content ad.
 */
public class AdmobNativeLoader {
  private AdLoader loader;

  /** types: the kinds of ad asked for; the wall asks for "both". */
  public boolean init(Context context, String unitId, String types) {
    if (context == null) {
      return false;
    }
    loader = new AdLoader(context, unitId);
    return true;
  }

  public boolean load(final NativeAdListener listener) {
    loader.loadAd(new AdLoader.Listener() {
      @Override
      public void onAdLoaded(NativeAd ad) {
        List<BaseCampaign> campaigns = new ArrayList<BaseCampaign>();
        campaigns.add(new Campaign(6, ad, ad.getHeadline(), ad.getBody(), ad.getIconUrl(),
            ad.getImageUrl(), ad.getCallToAction(),
            ad instanceof NativeAppInstallAd ? "admob_type" : "admob_content"));
        listener.onAdLoaded(campaigns);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        listener.onAdLoadError("admob error " + errorCode);
      }
    });
    return true;
  }
}
