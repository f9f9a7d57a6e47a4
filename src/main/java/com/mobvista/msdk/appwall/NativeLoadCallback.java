package com.mobvista.msdk.appwall;

import com.mobvista.msdk.appwall.request.WallRequester;
import com.mobvista.msdk.core.entity.Campaign;

import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * A header ad from the wall's own server: its first campaign becomes the header; none, or a
 * failure, moves on to the next queued source.
 */
final class NativeLoadCallback implements WallRequester.Callback {
  private final AppWallTabFragment fragment;
  private final Queue<Integer> sources;
  private final String unitId;
  private final Map<String, Object> params;

  NativeLoadCallback(AppWallTabFragment fragment, Queue<Integer> sources, String unitId,
      Map<String, Object> params) {
    this.fragment = fragment;
    this.sources = sources;
    this.unitId = unitId;
    this.params = params;
  }

  @Override
  public void onSuccess(List<Campaign> campaigns) {
    if (campaigns.size() > 0) {
      fragment.showMyTargetHeader(campaigns.get(0));
    } else {
      onFailure("no campaign");
    }
  }

  @Override
  public void onFailure(String message) {
    if (sources != null && sources.size() > 0) {
      int type = sources.poll();
      fragment.loadFromSource(sources, type, unitId, params);
    }
  }
}
