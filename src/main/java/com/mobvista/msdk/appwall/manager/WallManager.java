/*
 * A process-wide map from "appId/wallId" to WallConfig, for example "app1/demo". It is a
 * ConcurrentHashMap because WallLoader writes from its background thread while the UI reads.
 * getConfig returns null until a config is set. getDefaultConfig builds a fresh config from empty
 * JSON: show type "0" and the one category with id 0.
 */
package com.mobvista.msdk.appwall.manager;

import com.mobvista.msdk.appwall.model.WallConfig;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The wall configs that WallLoader fetched, by app and wall id.
 */
public class WallManager {
  private static final WallManager instance = new WallManager();
  private final Map<String, WallConfig> configs = new ConcurrentHashMap<String, WallConfig>();

  public static WallManager getInstance() {
    return instance;
  }

  public static WallConfig getDefaultConfig() {
    return new WallConfig(new JSONObject());
  }

  public WallConfig getConfig(String appId, String wallId) {
    return configs.get(appId + "/" + wallId);
  }

  public void setConfig(String appId, String wallId, WallConfig config) {
    configs.put(appId + "/" + wallId, config);
  }
}
