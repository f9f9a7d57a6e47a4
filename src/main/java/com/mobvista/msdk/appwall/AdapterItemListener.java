package com.mobvista.msdk.appwall;

import com.mobvista.msdk.appwall.adapter.AppListAdapter;
import com.mobvista.msdk.core.entity.Campaign;

/**
 * A click on a list row (section "D"): reported as a plain list item click, and the campaign
 * opened.
 */
final class AdapterItemListener implements AppListAdapter.ItemClickListener {
  private final AppWallTabFragment fragment;

  AdapterItemListener(AppWallTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(int position, Campaign campaign) {
    fragment.onCampaignClick("D", fragment.unitId, 0, position, campaign);
  }
}
