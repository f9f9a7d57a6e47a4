package com.mobvista.msdk.nativead;

/**
 * An ad as the wall shows it. Type 1 and 2 come from the wall's own server; 3, 6 and 7 from the
 * Facebook, AdMob and myTarget SDKs, whose own ad object is kept as nativeAd.
 */
public class BaseCampaign {
  protected int type;
  protected String appName;
  protected String appDesc;
  protected String iconUrl;
  protected String imageUrl;
  protected String callToAction;
  protected String admobType;
  protected Object nativeAd;

  public int getType() {
    return type;
  }

  public String getAppName() {
    return appName;
  }

  public String getAppDesc() {
    return appDesc;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getCallToAction() {
    return callToAction;
  }

  public String getAdmobType() {
    return admobType;
  }

  public Object getNativeAd() {
    return nativeAd;
  }
}
