/*
 * Thin static wrappers over android.util.Log that pass the tag, the message and an optional
 * throwable through at debug, warning and error levels.
 */
package com.mobvista.msdk.core.utils;

import android.util.Log;

public final class Logger {

  private Logger() {
  }

  public static void debug(String tag, String message) {
    Log.d(tag, message);
  }

  public static void debug(String tag, String message, Throwable error) {
    Log.d(tag, message, error);
  }

  public static void warn(String tag, String message) {
    Log.w(tag, message);
  }

  public static void error(String tag, String message) {
    Log.e(tag, message);
  }
}
