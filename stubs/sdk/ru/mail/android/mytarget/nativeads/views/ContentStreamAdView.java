package ru.mail.android.mytarget.nativeads.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the myTarget SDK (which the wall probes for): its content stream ad view.
 */
public class ContentStreamAdView extends LinearLayout {

  public ContentStreamAdView(Context context) {
    super(context);
  }
}
