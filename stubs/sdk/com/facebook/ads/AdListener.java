package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (which the wall probes for): a native ad's
 * listener, told of the ad's clicks.
 */
public interface AdListener {
  void onAdClicked(NativeAd ad);
}
