/*
 * Builds a horizontal row of Facebook native ad cards, drawing up to count ads from a
 * NativeAdsManager that has already loaded. Each card stacks a 48 dp icon, a single-line title and
 * the call-to-action text. It is registered with its ad so that taps on it go to Facebook, and it
 * takes an equal share of the row's width. When the manager yields no ad at all, the listener's
 * onEmpty fires from inside the constructor.
 */
package com.mobvista.msdk.appwall.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.mobvista.msdk.core.common.image.ImageCallback;
import com.mobvista.msdk.core.common.image.ImageLoader;
import com.mobvista.msdk.core.utils.DeviceUtils;

import java.util.Collections;

/**
 * A Facebook manager's ads side by side, each a card of icon, title and call to action. With no
 * ad to show it tells its listener.
 */
public class FacebookAdContainer extends LinearLayout {

  public interface Listener {
    void onEmpty();
  }

  public FacebookAdContainer(Activity activity, NativeAdsManager manager, Listener listener, int count) {
    super(activity);
    setOrientation(HORIZONTAL);
    // Stops early once nextNativeAd returns null, so fewer than count cards can appear; a count of
    // 0 or less makes none.
    for (int i = 0; i < count; i++) {
      NativeAd ad = manager.nextNativeAd();
      if (ad == null) {
        break;
      }
      LinearLayout card = new LinearLayout(activity);
      card.setOrientation(VERTICAL);
      card.setGravity(Gravity.CENTER_HORIZONTAL);
      ImageView icon = new ImageView(activity);
      int size = DeviceUtils.dpToPx(activity, 48);
      card.addView(icon, new LayoutParams(size, size));
      // The icon arrives asynchronously; the icon view has no tag, so ImageCallback sets whatever
      // bitmap comes back.
      ImageLoader.getInstance(activity).load(ad.getIconUrl(), new ImageCallback(icon));
      TextView title = new TextView(activity);
      title.setText(ad.getAdTitle());
      title.setSingleLine();
      card.addView(title);
      TextView action = new TextView(activity);
      action.setText(ad.getAdCallToAction());
      card.addView(action);
      // The whole card is both the view registered with the ad and the only clickable view.
      ad.registerViewForInteraction(card, Collections.<View>singletonList(card));
      // Width 0 with weight 1 splits the row evenly: three cards each get a third of it.
      addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
    // No children means count was under 1 or the first nextNativeAd already returned null; the
    // listener is called before the constructor returns, so it must be ready by then.
    if (getChildCount() == 0) {
      listener.onEmpty();
    }
  }
}
