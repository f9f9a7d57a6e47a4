/*
 * Fetches images from URLs on a pool of two background threads and decodes them into bitmaps. It
 * then posts each result to the main thread, where its ImageCallback decides whether to show it.
 * One shared instance, created lazily under a lock, serves the whole process.
 */
package com.mobvista.msdk.core.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobvista.msdk.core.utils.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the UI thread and hands each bitmap to its callback on the UI thread.
 */
public final class ImageLoader {
  private static ImageLoader instance;
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * With two worker threads, at most two downloads run at once and later loads wait in order.
   */
  private final ExecutorService executor = Executors.newFixedThreadPool(2);

  private ImageLoader() {
  }

  public static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader();
    }
    return instance;
  }

  public void load(final String url, final ImageCallback callback) {
    // Null or empty URLs are dropped silently, and their callback never fires.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try (InputStream in = new URL(url).openStream()) {
          // decodeStream yields null for data it cannot decode, and ImageCallback ignores a null
          // bitmap.
          final Bitmap bitmap = BitmapFactory.decodeStream(in);
          // Views may only be touched on the main thread, so the result is handed to the main
          // looper.
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onLoaded(url, bitmap);
            }
          });
        } catch (Exception e) {
          // Any failure, such as a malformed URL or a network error, is only logged and the
          // callback is not called.
          Logger.warn("ImageLoader", "image failed: " + url);
        }
      }
    });
  }
}
