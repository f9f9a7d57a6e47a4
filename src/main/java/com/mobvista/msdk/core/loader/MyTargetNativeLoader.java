/*
 * Wraps a myTarget NativePromoAd: init builds it from a numeric slot id, and load sets the
 * listener and starts the request. A loaded ad becomes a single type 7 Campaign for the listener,
 * while a no-ad result passes its reason to onAdLoadError. Clicks are not reported.
 */
package com.mobvista.msdk.core.loader;

import android.content.Context;

import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.nativead.BaseCampaign;
import com.mobvista.msdk.nativead.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import ru.mail.android.mytarget.nativeads.NativePromoAd;

/**
 * Loads a myTarget slot's promo ad and hands it on as a campaign of type 7. A slot id that is not
 * a number fails init.
 */
public class MyTargetNativeLoader {
  private NativePromoAd ad;

  public boolean init(Context context, String slotId) {
    try {
      // The slot id "123" builds the ad for slot 123, while "abc" or null throws
      // NumberFormatException and init returns false.
      ad = new NativePromoAd(Integer.parseInt(slotId), context);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public boolean load(final NativeAdListener listener) {
    // The listener is set before load() so that the result is caught.
    ad.setListener(new NativePromoAd.NativePromoAdListener() {
      @Override
      public void onLoad(NativePromoAd ad) {
        List<BaseCampaign> campaigns = new ArrayList<BaseCampaign>();
        campaigns.add(new Campaign(7, ad, ad.getTitle(), ad.getDescription(), ad.getIconUrl(),
            ad.getImageUrl(), ad.getCtaText(), null));
        listener.onAdLoaded(campaigns);
      }

      @Override
      public void onNoAd(String reason, NativePromoAd ad) {
        listener.onAdLoadError(reason);
      }

      @Override
      public void onClick(NativePromoAd ad) {
      }
    });
    ad.load();
    return true;
  }
}
