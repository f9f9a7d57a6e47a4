package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK: an app install ad.
 */
public class NativeAppInstallAd extends NativeAd {

  public NativeAppInstallAd(String headline, String body, String iconUrl, String imageUrl,
      String callToAction) {
    super(headline, body, iconUrl, imageUrl, callToAction);
  }
}
