package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK: a native ad, counting the clicks on its views.
 */
public abstract class NativeAd {
  private final String headline;
  private final String body;
  private final String iconUrl;
  private final String imageUrl;
  private final String callToAction;
  /**
   * The real SDK's ads expose no such public click counter.
   */
  public int clicks;

  NativeAd(String headline, String body, String iconUrl, String imageUrl, String callToAction) {
    this.headline = headline;
    this.body = body;
    this.iconUrl = iconUrl;
    this.imageUrl = imageUrl;
    this.callToAction = callToAction;
  }

  public String getHeadline() {
    return headline;
  }

  public String getBody() {
    return body;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getCallToAction() {
    return callToAction;
  }
}
