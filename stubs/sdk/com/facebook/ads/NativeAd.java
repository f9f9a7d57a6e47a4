package com.facebook.ads;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK: a native ad. It only registers the clicks on the
 * views it is given and tells its listener.
 */
public class NativeAd {
  private final String title;
  private final String body;
  private final String iconUrl;
  private final String imageUrl;
  private final String callToAction;
  private AdListener listener;

  public NativeAd(String title, String body, String iconUrl, String imageUrl, String callToAction) {
    this.title = title;
    this.body = body;
    this.iconUrl = iconUrl;
    this.imageUrl = imageUrl;
    this.callToAction = callToAction;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  /**
   * Only sets click listeners that tell the listener; the real SDK also logs impressions and opens
   * the ad's destination.
   */
  public void registerViewForInteraction(View view, List<View> clickableViews) {
    for (View clickable : clickableViews) {
      clickable.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
          if (listener != null) {
            listener.onAdClicked(NativeAd.this);
          }
        }
      });
    }
  }

  public String getAdTitle() {
    return title;
  }

  public String getAdBody() {
    return body;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getAdCallToAction() {
    return callToAction;
  }
}
