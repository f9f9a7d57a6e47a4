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
public class ah {
  private static final List<w> filled = new ArrayList<w>();
  private final int count;
  private final List<w> ads = new ArrayList<w>();
  private Listener listener;
  private int next;

  public interface Listener {
    void onAdsLoaded();

    void onAdError(h error);
  }

  public ah(Context context, String placementId, int count) {
    this.count = count;
  }

  public static synchronized void fill(w ad) {
    filled.add(ad);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void loadAds() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        synchronized (ah.class) {
          while (ads.size() < count && !filled.isEmpty()) {
            ads.add(filled.remove(0));
          }
        }
        if (ads.isEmpty()) {
          listener.onAdError(new h("No fill"));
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
  public w nextNativeAd() {
    return ads.isEmpty() ? null : ads.get(next++ % ads.size());
  }
}
