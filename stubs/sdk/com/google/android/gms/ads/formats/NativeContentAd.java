package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK: a content ad.
 */
public class NativeContentAd extends NativeAd {

  public NativeContentAd(String headline, String body, String logoUrl, String imageUrl,
      String callToAction) {
    super(headline, body, logoUrl, imageUrl, callToAction);
  }
}
