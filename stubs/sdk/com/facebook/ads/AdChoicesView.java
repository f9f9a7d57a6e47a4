package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Facebook Audience Network SDK: the AdChoices mark on an ad.
 */
public class AdChoicesView extends TextView {

  public AdChoicesView(Context context, NativeAd ad) {
    super(context);
    setText("AdChoices");
  }
}
