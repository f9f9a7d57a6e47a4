package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads SDK: the view that holds a native ad's asset views; once the
 * ad is set, their clicks count as the ad's.
 */
public class NativeAdView extends FrameLayout {
  private final List<View> assets = new ArrayList<View>();

  NativeAdView(Context context) {
    super(context);
  }

  void addAsset(View view) {
    assets.add(view);
  }

  public void setNativeAd(final NativeAd ad) {
    for (View view : assets) {
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View clicked) {
          ad.clicks++;
        }
      });
    }
  }

  public void setImageView(View view) {
    addAsset(view);
  }

  public void setHeadlineView(View view) {
    addAsset(view);
  }

  public void setBodyView(View view) {
    addAsset(view);
  }

  public void setCallToActionView(View view) {
    addAsset(view);
  }
}
