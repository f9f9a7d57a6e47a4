package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK: the view of a content ad.
 */
public class NativeContentAdView extends NativeAdView {

  public NativeContentAdView(Context context) {
    super(context);
  }

  public void setLogoView(View view) {
    addAsset(view);
  }
}
