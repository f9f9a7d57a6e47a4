/*
 * Builds small JSON bodies and hands them to WallRequester.report, which sends each one on its own
 * thread. Nothing is returned, and a failed send is only logged there. report() adds the host's
 * package name taken from the context.
 */
package com.mobvista.msdk.appwall.report;

import android.content.Context;

import com.mobvista.msdk.appwall.request.WallRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a wall's showing, and the request id of the first campaign that a wall showed.
 */
public class WallReporter {
  private final Context context;

  public WallReporter(Context context) {
    this.context = context;
  }

  public void report(String wallId, String appId) {
    Map<String, Object> body = new HashMap<String, Object>();
    body.put("type", "wall");
    body.put("wall_id", wallId);
    body.put("app_id", appId);
    body.put("package", context.getPackageName());
    WallRequester.report(new JSONObject(body));
  }

  public void reportFirstCampaign(String requestId) {
    Map<String, Object> body = new HashMap<String, Object>();
    body.put("type", "first_campaign");
    body.put("request_id", requestId);
    WallRequester.report(new JSONObject(body));
  }
}
