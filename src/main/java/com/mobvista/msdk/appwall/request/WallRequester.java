/*
 * Talks to the wall's server in two ways. The load methods hand a Fetch to request(), which runs
 * it on a new thread, turns the returned JSON array into Campaign objects and posts onSuccess or
 * onFailure to the main looper. get and loadNow block the calling thread and throw instead, and
 * report sends without waiting. open() appends "&app_id=" to every path, so each path must already
 * contain its "?".
 */
package com.mobvista.msdk.appwall.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.core.controller.SdkContext;
import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.core.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the wall's server, whose address the host gave SdkContext. Loads run off the UI thread
 * and hand their campaigns to the callback on it.
 */
public class WallRequester {
  /**
   * Bound to the main looper, so every callback runs on the UI thread whichever thread finished
   * the fetch.
   */
  private static final Handler handler = new Handler(Looper.getMainLooper());
  private final Context context;

  public interface Callback {
    void onSuccess(List<Campaign> campaigns);

    void onFailure(String message);
  }

  public WallRequester(Context context) {
    this.context = context;
  }

  /** A page of a category's campaigns, leaving out the campaigns whose ids excludeIds lists. */
  public void load(final int categoryId, final String unitId, final int page, final String excludeIds,
      final Callback callback, final String adType) {
    request(callback, new Fetch() {
      @Override
      public JSONArray run() throws Exception {
        // Runs loadNow on the worker thread; its exceptions become onFailure.
        return loadNow(categoryId, unitId, page, excludeIds, adType);
      }
    });
  }

  /** A header's campaigns from one of the server's own ad sources (1 or 2). */
  public void load(final String unitId, final int adSourceType, final Callback callback) {
    request(callback, new Fetch() {
      @Override
      public JSONArray run() throws Exception {
        // For unit "u 1", source 2 and app "app1" this asks
        // "/header?unit_id=u%201&ad_source=2&package=<package>&app_id=app1". A body without a
        // "campaigns" array throws JSONException, which is reported through onFailure.
        return new JSONObject(get("/header?unit_id=" + Uri.encode(unitId) + "&ad_source="
            + adSourceType + "&package=" + context.getPackageName())).getJSONArray("campaigns");
      }
    });
  }

  /**
   * Blocking, so it may only run off the UI thread; WallLoader calls it directly from its own
   * thread.
   */
  public JSONArray loadNow(int categoryId, String unitId, int page, String excludeIds,
      String adType) throws IOException, org.json.JSONException {
    // For category 3, unit "u", page 0, no excluded ids and ad type "2" the path is
    // "/campaigns?category_id=3&unit_id=u&page=0&exclude_ids=&ad_type=2&package=<package>"; adType
    // is not encoded.
    return new JSONObject(get("/campaigns?category_id=" + categoryId + "&unit_id="
        + Uri.encode(unitId) + "&page=" + page + "&exclude_ids=" + Uri.encode(excludeIds)
        + "&ad_type=" + adType + "&package=" + context.getPackageName()))
        .getJSONArray("campaigns");
  }

  private interface Fetch {
    JSONArray run() throws Exception;
  }

  private static void request(final Callback callback, final Fetch fetch) {
    new Thread() {
      @Override
      public void run() {
        try {
          // The whole list is parsed before anything is posted, so a bad element (getJSONObject
          // throws) delivers only onFailure and never a partial list.
          JSONArray array = fetch.run();
          final List<Campaign> campaigns = new ArrayList<Campaign>();
          for (int i = 0; i < array.length(); i++) {
            campaigns.add(new Campaign(array.getJSONObject(i)));
          }
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onSuccess(campaigns);
            }
          });
        } catch (final Exception e) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              // String.valueOf turns a null exception message into the text "null".
              callback.onFailure(String.valueOf(e.getMessage()));
            }
          });
        }
      }
    }.start();
  }

  /** GETs a path of the server with the app's id added; the body is the answer. */
  public static String get(String path) throws IOException {
    HttpURLConnection connection = open(path);
    // HttpURLConnection.getInputStream throws an IOException for an HTTP error status, so callers
    // see errors as exceptions.
    return read(connection.getInputStream());
  }

  /** Sends a report to the server, off the calling thread. */
  public static void report(final JSONObject body) {
    new Thread() {
      @Override
      public void run() {
        try {
          // The path ends in "?" so that open() yields "/report?&app_id=...".
          HttpURLConnection connection = open("/report?");
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", "application/json");
          OutputStream out = connection.getOutputStream();
          out.write(body.toString().getBytes("UTF-8"));
          out.close();
          // The response body is read only to complete the exchange and is then dropped.
          read(connection.getInputStream());
        } catch (IOException e) {
          Logger.warn("WallRequester", "report failed: " + e);
        }
      }
    }.start();
  }

  private static HttpURLConnection open(String path) throws IOException {
    // The server URL and path are joined directly, so the path supplies the leading "/".
    String url = SdkContext.getInstance().getServerUrl() + path + "&app_id="
        + Uri.encode(SdkContext.getInstance().getAppId());
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    // Each limit is 10 s, and a stalled connect or read fails with an IOException.
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    return connection;
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    // Decodes as UTF-8 whatever charset the response declares.
    return out.toString("UTF-8");
  }
}
