/*
 * Keeps server settings in one process-wide map by app id; setSetting replaces any earlier entry,
 * and getSetting returns null for an app with none stored yet.
 */
package com.mobvista.msdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The settings that WallLoader fetched, by app id.
 */
public class SettingManager {
  private static final SettingManager instance = new SettingManager();
  /**
   * ConcurrentHashMap lets loader threads write while others read; a null key or value throws.
   */
  private final Map<String, Setting> settings = new ConcurrentHashMap<String, Setting>();

  public static SettingManager getInstance() {
    return instance;
  }

  public static Setting getSetting(String appId) {
    return instance.settings.get(appId);
  }

  public void setSetting(String appId, Setting setting) {
    settings.put(appId, setting);
  }
}
