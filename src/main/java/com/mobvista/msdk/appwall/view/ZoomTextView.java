/*
 * A TextView that can pulse: setZoom(true) starts an endless grow-and-shrink animation, and
 * setZoom(false) stops it.
 */
package com.mobvista.msdk.appwall.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * A call-to-action text that pulses while zoom is on.
 */
public class ZoomTextView extends TextView {

  public ZoomTextView(Context context) {
    super(context);
  }

  public void setZoom(boolean zoom) {
    if (zoom) {
      // Scales about the view's centre from 100% to 108% over 600 ms; REVERSE then plays it back
      // down, so one full pulse takes 1.2 s and repeats forever.
      ScaleAnimation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f,
          Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      pulse.setDuration(600);
      pulse.setRepeatCount(Animation.INFINITE);
      pulse.setRepeatMode(Animation.REVERSE);
      startAnimation(pulse);
    } else {
      // Removes the running pulse so the text returns to its normal size.
      clearAnimation();
    }
  }
}
