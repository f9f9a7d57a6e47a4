package ru.mail.android.mytarget.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Stand-in for the myTarget SDK: a native promo ad of one slot. A load answers "No ad" on the UI
 * thread, unless a banner was handed in with fill (tests and the example only); a registered view
 * tells the listener of its clicks.
 */
public class NativePromoAd {
  private static final Queue<String[]> filled = new LinkedList<String[]>();
  private NativePromoAdListener listener;
  private String[] banner;

  public interface NativePromoAdListener {
    void onLoad(NativePromoAd ad);

    void onNoAd(String reason, NativePromoAd ad);

    void onClick(NativePromoAd ad);
  }

  public NativePromoAd(int slotId, Context context) {
  }

  /** A banner: title, description, icon URL, image URL and call to action. */
  public static synchronized void fill(String... banner) {
    filled.add(banner);
  }

  public void setListener(NativePromoAdListener listener) {
    this.listener = listener;
  }

  public void load() {
    synchronized (NativePromoAd.class) {
      banner = filled.poll();
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (banner == null) {
          listener.onNoAd("No ad", NativePromoAd.this);
        } else {
          listener.onLoad(NativePromoAd.this);
        }
      }
    });
  }

  public void registerView(View view) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        listener.onClick(NativePromoAd.this);
      }
    });
  }

  public String getTitle() {
    return banner[0];
  }

  public String getDescription() {
    return banner[1];
  }

  public String getIconUrl() {
    return banner[2];
  }

  public String getImageUrl() {
    return banner[3];
  }

  public String getCtaText() {
    return banner[4];
  }
}
