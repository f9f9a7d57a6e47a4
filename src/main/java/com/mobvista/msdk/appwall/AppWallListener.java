/*
 * Bridges `WallWebView` events to the hosting activity. A close event finishes the activity. A
 * clicked URL finishes it only if the URL is a store URL or deep link and
 * `UrlUtils.Handler.openUrl` reports it opened. Other URLs are ignored, as are clicks while the
 * fragment is detached.
 */
package com.mobvista.msdk.appwall;

import android.content.Context;

import com.mobvista.msdk.base.utils.UrlUtils;
import com.mobvista.msdk.base.view.WallWebView;

final class AppWallListener implements WallWebView.Listener {
  final AppWallFragment owner;

  AppWallListener(AppWallFragment apps) {
    owner = apps;
  }

  @Override
  public final void onClose() {
    owner.getActivity()
         .finish();
  }

  @Override
  public final void onUrlClicked(String url) {
    if (owner.getActivity() == null) {
      return;
    }

    Context context = owner.getActivity()
                           .getApplicationContext();
    if (context == null) {
      return;
    }
    boolean storeOrDeepLink = UrlUtils.Handler.isStoreUrl(url) || UrlUtils.Handler.isDeepLink(url);
    if (!storeOrDeepLink) {
      return;
    }
    if (UrlUtils.Handler.openUrl(context, url)) {
      owner.getActivity()
           .finish();
    }
  }
}
