/*
 * Static helpers that answer questions about the device and its display through a Context's
 * resources, package manager and connectivity service, plus a counter that numbers views built in
 * code.
 */
package com.mobvista.msdk.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceUtils {
  /**
   * Starts at 1 and counts up atomically, so concurrent callers still get distinct ids.
   */
  private static final AtomicInteger nextViewId = new AtomicInteger(1);

  private DeviceUtils() {
  }

  public static int dpToPx(Context context, float dp) {
    // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5
    // = 5 px.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /** An id for a view made in code; View.generateViewId comes only with API 17. */
  public static int generateViewId() {
    return nextViewId.getAndIncrement();
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static boolean isAppInstalled(Context context, String packageName) {
    try {
      // Any exception, including one for an unknown package, counts as not installed.
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // Reports false when there is no active network or it is not yet connected.
    return info != null && info.isConnected();
  }

  /** The outside networks' SDKs run from Android 4.0.3 on. */
  public static boolean isDeviceSupported() {
    // ICE_CREAM_SANDWICH_MR1 is API level 15.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
  }
}
