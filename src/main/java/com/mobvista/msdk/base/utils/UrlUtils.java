package com.mobvista.msdk.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlUtils {

  private UrlUtils() {
  }

  public static final class Handler {

    private Handler() {
    }

    public static boolean isStoreUrl(String url) {
      return url.startsWith("market://") || url.contains("play.google.com/store");
    }

    /** A link into an app: any scheme but the web's. */
    public static boolean isDeepLink(String url) {
      String scheme = Uri.parse(url).getScheme();
      return scheme != null && !scheme.equals("http") && !scheme.equals("https");
    }

    /** Opens the URL in the app that takes it; false when none does. */
    public static boolean openUrl(Context context, String url) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(intent);
        return true;
      } catch (ActivityNotFoundException e) {
        return false;
      }
    }
  }
}
