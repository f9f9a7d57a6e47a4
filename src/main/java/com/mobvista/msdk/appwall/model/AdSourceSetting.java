/*
 * Parses with opt getters, so missing keys give defaults rather than errors. Those defaults are
 * zoom false, an empty priority list, "" for the ids and a Facebook ad count of 1. The priority
 * list keeps JSON array order, which is the order in which the header sources are tried.
 */
package com.mobvista.msdk.appwall.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a category's header ad comes from: the sources in priority order (1 and 2 the wall's own
 * server, 3 Facebook, 6 AdMob, 7 myTarget) and each network's placement.
 */
public class AdSourceSetting {
  private final boolean zoom;
  private final List<Integer> adSourcePriority = new ArrayList<Integer>();
  private final String unitId;
  private final String facebookPlacementId;
  private final int facebookAdNum;
  private final String admobUnitId;
  private final String myTargetSlotId;

  public AdSourceSetting(JSONObject json) {
    zoom = json.optBoolean("zoom");
    JSONArray priority = json.optJSONArray("priority");
    // With no "priority" array the list stays empty; a non-numeric entry is read by optInt as 0.
    for (int i = 0; priority != null && i < priority.length(); i++) {
      adSourcePriority.add(priority.optInt(i));
    }
    unitId = json.optString("unit_id");
    facebookPlacementId = json.optString("facebook_placement_id");
    facebookAdNum = json.optInt("facebook_ad_num", 1);
    admobUnitId = json.optString("admob_unit_id");
    myTargetSlotId = json.optString("mytarget_slot_id");
  }

  public boolean isZoom() {
    return zoom;
  }

  public List<Integer> getAdSourcePriority() {
    // Returns the stored list itself, so a caller that changes it changes this setting.
    return adSourcePriority;
  }

  public String getUnitId() {
    return unitId;
  }

  public String getFacebookPlacementId() {
    return facebookPlacementId;
  }

  public int getFacebookAdNum() {
    return facebookAdNum;
  }

  public String getAdmobUnitId() {
    return admobUnitId;
  }

  public String getMyTargetSlotId() {
    return myTargetSlotId;
  }
}
