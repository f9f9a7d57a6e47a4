package com.mobvista.msdk.appwall;

import android.widget.Toast;

import com.mobvista.msdk.appwall.request.WallRequester;
import com.mobvista.msdk.core.entity.Campaign;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab's page from the server: the first one builds the list, later ones are appended; either
 * way without the apps that are installed, and the next request asks for the next page.
 */
final class FilterAdsCallback implements WallRequester.Callback {
  private final AppWallTabFragment fragment;

  FilterAdsCallback(AppWallTabFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(List<Campaign> campaigns) {
    fragment.loadEnabled = true;
    if (fragment.adList == null) {
      fragment.dataLoaded = true;
      fragment.hideLoading();
      fragment.hideRetryView();
      fragment.showAdList(campaigns);
      fragment.showListView();
    } else {
      fragment.adList.addAll(campaigns);
      fragment.removeInstalled(campaigns);
      fragment.adapter.notifyDataSetChanged();
      List<Campaign> shown = new ArrayList<Campaign>(campaigns);
      shown.retainAll(fragment.adList);
      fragment.impressionTracker.track(shown, fragment.wallUnit.getName(), "D", fragment.unitId);
    }
    fragment.currentPage++;
  }

  @Override
  public void onFailure(String message) {
    fragment.loadEnabled = true;
    if (fragment.adList == null) {
      fragment.showError(message);
    } else {
      Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show();
    }
  }
}
