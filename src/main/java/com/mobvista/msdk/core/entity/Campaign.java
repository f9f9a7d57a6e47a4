/*
 * Holds one ad's data: the fields shared through BaseCampaign plus the wall server's own, such as
 * the click URL and package name. The JSON constructor fills every field from a server object. The
 * second constructor wraps another network's ad object and leaves the server-only fields null.
 */
package com.mobvista.msdk.core.entity;

import com.mobvista.msdk.nativead.BaseCampaign;

import org.json.JSONObject;

/**
 * A campaign: of the wall's server, as its JSON gives it, or of an outside network.
 */
public class Campaign extends BaseCampaign {
  private String campaignId;
  private String packageName;
  private String clickUrl;
  private String requestId;
  private String extraData;
  private String detail;
  private boolean preload;

  public Campaign(JSONObject json) {
    // optString returns an empty string for an absent key, so missing server fields become empty
    // strings rather than null.
    campaignId = json.optString("id");
    // A missing type defaults to 1, and a missing call to action defaults to "INSTALL".
    type = json.optInt("type", 1);
    appName = json.optString("title");
    appDesc = json.optString("desc");
    iconUrl = json.optString("icon_url");
    imageUrl = json.optString("image_url");
    callToAction = json.optString("cta", "INSTALL");
    packageName = json.optString("package_name");
    clickUrl = json.optString("click_url");
    requestId = json.optString("request_id");
    extraData = json.optString("extra_data");
    detail = json.optString("detail");
    // preload is false when the key is absent.
    preload = json.optBoolean("preload");
  }

  /** An outside network's ad (type 3, 6 or 7), kept as nativeAd. */
  public Campaign(int type, Object nativeAd, String appName, String appDesc, String iconUrl,
      String imageUrl, String callToAction, String admobType) {
    // Used by the network loaders, which pass 3 for Facebook, 6 for AdMob and 7 for myTarget.
    this.type = type;
    this.nativeAd = nativeAd;
    this.appName = appName;
    this.appDesc = appDesc;
    this.iconUrl = iconUrl;
    this.imageUrl = imageUrl;
    this.callToAction = callToAction;
    // Only the AdMob loader passes a non-null admobType.
    this.admobType = admobType;
  }

  public String getCampaignId() {
    return campaignId;
  }

  public String getPackageName() {
    return packageName;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getExtraData() {
    return extraData;
  }

  public String getDetail() {
    return detail;
  }

  public boolean isPreload() {
    return preload;
  }
}
