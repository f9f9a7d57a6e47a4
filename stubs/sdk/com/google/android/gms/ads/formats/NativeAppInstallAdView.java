package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK: the view of an app install ad.
 */
public class NativeAppInstallAdView extends NativeAdView {

  public NativeAppInstallAdView(Context context) {
    super(context);
  }

  public void setIconView(View view) {
    addAsset(view);
  }
}
