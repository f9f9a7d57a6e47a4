package com.mobvista.msdk.base.view;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The wall as a web page. Every link the page opens goes to the listener; web links also load
 * here. Back goes back in the page's history, and out of the first page to the listener.
 */
public class WallWebView extends WebView {
  private Listener listener;

  public interface Listener {
    void onClose();

    void onUrlClicked(String url);
  }

  public WallWebView(Context context) {
    super(context);
    setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        listener.onUrlClicked(url);
        return !URLUtil.isNetworkUrl(url);
      }
    });
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    if (canGoBack()) {
      goBack();
    } else {
      listener.onClose();
    }
    return true;
  }
}
