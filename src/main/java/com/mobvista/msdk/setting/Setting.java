/*
 * Reads an app's settings JSON from the server and keeps only the device_check flag, which is
 * false when absent.
 */
package com.mobvista.msdk.setting;

import org.json.JSONObject;

/**
 * An app's setting from the server.
 */
public class Setting {
  private final boolean deviceCheckEnabled;

  public Setting(JSONObject json) {
    deviceCheckEnabled = json.optBoolean("device_check");
  }

  public boolean isDeviceCheckEnabled() {
    return deviceCheckEnabled;
  }
}
