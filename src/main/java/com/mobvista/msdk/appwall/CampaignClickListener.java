package com.mobvista.msdk.appwall;

import android.view.View;

import com.mobvista.msdk.core.entity.Campaign;

/**
 * A click on a campaign of a section ("A" the header, "B" the grid, "C" the four-column row):
 * reported as click type 1, and the campaign opened.
 */
final class CampaignClickListener implements View.OnClickListener {
  private final AppWallTabFragment fragment;
  private final String section;
  private final String unitId;
  private final int position;
  private final Campaign campaign;

  CampaignClickListener(AppWallTabFragment fragment, String section, String unitId, int position,
      Campaign campaign) {
    this.fragment = fragment;
    this.section = section;
    this.unitId = unitId;
    this.position = position;
    this.campaign = campaign;
  }

  @Override
  public void onClick(View view) {
    fragment.onCampaignClick(section, unitId, 1, position, campaign);
  }
}
