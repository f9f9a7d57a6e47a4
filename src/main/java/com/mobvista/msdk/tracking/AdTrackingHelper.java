package com.mobvista.msdk.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.base.utils.UrlUtils;
import com.mobvista.msdk.core.common.click.ClickHandler;
import com.mobvista.msdk.core.entity.Campaign;

/**
 * Opens a clicked campaign: resolves its click URL off the UI thread, then opens where it leads,
 * unless hasClicked was cleared meanwhile (the user closed the loading dialog). The listener hears
 * when the resolving starts and ends.
 */
public class AdTrackingHelper {
  public static volatile boolean hasClicked;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Context context;
  private Listener listener;

  public interface Listener {
    void onStart();

    void onFinish();
  }

  public AdTrackingHelper(Context context, String wallId) {
    this.context = context.getApplicationContext();
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void preload(Campaign campaign) {
    new ClickHandler(context).preload(campaign.getClickUrl());
  }

  public void onAdClick(final Campaign campaign) {
    listener.onStart();
    new Thread() {
      @Override
      public void run() {
        final String url = new ClickHandler(context).resolve(campaign.getClickUrl());
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (hasClicked) {
              UrlUtils.Handler.openUrl(context, url);
            }
            listener.onFinish();
          }
        });
      }
    }.start();
  }
}
