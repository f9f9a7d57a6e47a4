package com.mobvista.msdk.appwall.adapter;

import android.view.View;

import com.mobvista.msdk.core.entity.Campaign;

/**
 * A list row's click, handed to the adapter's listener with the row's position and campaign.
 */
final class ItemViewClickListener implements View.OnClickListener {
  private final AppListAdapter adapter;
  private final int position;
  private final Campaign campaign;

  ItemViewClickListener(AppListAdapter adapter, int position, Campaign campaign) {
    this.adapter = adapter;
    this.position = position;
    this.campaign = campaign;
  }

  @Override
  public void onClick(View view) {
    adapter.clickListener.onItemClick(position, campaign);
  }
}
