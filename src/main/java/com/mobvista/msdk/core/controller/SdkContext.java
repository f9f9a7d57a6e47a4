package com.mobvista.msdk.core.controller;

import android.content.Context;

/**
 * The SDK's settings, which the host app gives once through init: its context, app id and key,
 * and the address of the wall's server.
 */
public final class SdkContext {
  private static final SdkContext instance = new SdkContext();
  private Context context;
  private String appId;
  private String appKey;
  private String serverUrl;

  private SdkContext() {
  }

  public static SdkContext getInstance() {
    return instance;
  }

  public void init(Context context, String appId, String appKey, String serverUrl) {
    this.context = context.getApplicationContext();
    this.appId = appId;
    this.appKey = appKey;
    this.serverUrl = serverUrl;
  }

  public Context getContext() {
    return context;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public String getServerUrl() {
    return serverUrl;
  }
}
