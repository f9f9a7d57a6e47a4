package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for the Google Mobile Ads SDK (which the wall probes for): the native ad loader. A
 * load answers "no fill" (error code 3) on the UI thread, unless an ad was handed in with fill
 * (tests and the example only); then that ad, after the delay given with it.
 */
public class AdLoader {
  private static final Queue<Object[]> filled = new LinkedList<Object[]>();

  public interface Listener {
    void onAdLoaded(NativeAd ad);

    void onAdFailedToLoad(int errorCode);
  }

  public AdLoader(Context context, String unitId) {
  }

  public static synchronized void fill(NativeAd ad, long delayMillis) {
    filled.add(new Object[] {ad, delayMillis});
  }

  public void loadAd(final Listener listener) {
    final Object[] next;
    synchronized (AdLoader.class) {
      next = filled.poll();
    }
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (next == null) {
          listener.onAdFailedToLoad(3);
        } else {
          listener.onAdLoaded((NativeAd) next[0]);
        }
      }
    }, next == null ? 0 : (Long) next[1]);
  }
}
