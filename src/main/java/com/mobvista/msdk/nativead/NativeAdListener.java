package com.mobvista.msdk.nativead;

import java.util.List;

/**
 * Hears how a native ad load ended.
 */
public interface NativeAdListener {
  void onAdLoadError(String error);

  void onAdLoaded(List<BaseCampaign> campaigns);

  void onFramesLoaded(List<Frame> frames);
}
