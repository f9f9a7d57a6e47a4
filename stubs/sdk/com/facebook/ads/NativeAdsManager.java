package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK: the native ads manager. A load answers "No fill"
 * on the UI thread, unless ads were handed in with fill (tests and the example only); then it
 * takes up to its count of them.
 */
public class NativeAdsManager {
  private static final List<NativeAd> filled = new ArrayList<NativeAd>();
  private final int count;
  private final List<NativeAd> ads = new ArrayList<NativeAd>();
  private Listener listener;
  private int next;

  public interface Listener {
    void onAdsLoaded();

    void onAdError(AdError error);
  }

  public NativeAdsManager(Context context, String placementId, int count) {
    this.count = count;
  }

  public static synchronized void fill(NativeAd ad) {
    filled.add(ad);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void loadAds() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        synchronized (NativeAdsManager.class) {
          while (ads.size() < count && !filled.isEmpty()) {
            ads.add(filled.remove(0));
          }
        }
        if (ads.isEmpty()) {
          listener.onAdError(new AdError("No fill"));
        } else {
          listener.onAdsLoaded();
        }
      }
    });
  }

  public int getUniqueNativeAdCount() {
    return ads.size();
  }

  /** The loaded ads in turn; null when none loaded. */
  public NativeAd nextNativeAd() {
    return ads.isEmpty() ? null : ads.get(next++ % ads.size());
  }
}
