package com.mobvista.msdk.core.common.click;

import android.content.Context;
import android.webkit.URLUtil;

import com.mobvista.msdk.core.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows a click URL's redirects to where they end, such as a store page, and keeps the result,
 * so that a later click opens it at once.
 */
public class ClickHandler {
  private static final Map<String, String> resolved = new ConcurrentHashMap<String, String>();

  public ClickHandler(Context context) {
  }

  /** Resolves the URL off the calling thread, unless it is kept already. */
  public void preload(final String url) {
    if (!resolved.containsKey(url)) {
      new Thread() {
        @Override
        public void run() {
          resolve(url);
        }
      }.start();
    }
  }

  /** The URL the click URL leads to: the kept one, else resolved now on the calling thread. */
  public String resolve(String url) {
    String kept = resolved.get(url);
    if (kept != null) {
      return kept;
    }
    String current = url;
    try {
      for (int hops = 0; hops < 10 && URLUtil.isNetworkUrl(current); hops++) {
        HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
        connection.setInstanceFollowRedirects(false);
        int code = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (code / 100 != 3 || location == null) {
          break;
        }
        current = URI.create(current).resolve(location).toString();
      }
      resolved.put(url, current);
    } catch (IOException | IllegalArgumentException e) {
      Logger.warn("ClickHandler", "click URL failed: " + url);
    }
    return current;
  }
}
