package com.mobvista.msdk.appwall;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A tab's list, with a loading view at its bottom; a scroll that stops at the bottom tells the
 * listener.
 */
final class WallListView extends ListView implements AbsListView.OnScrollListener {
  private OnScrollBottomListener listener;

  interface OnScrollBottomListener {
    void onScrollBottom();
  }

  WallListView(Context context) {
    super(context);
    setOnScrollListener(this);
  }

  void setBottomView(View view) {
    addFooterView(view);
  }

  void setOnScrollBottomListener(OnScrollBottomListener listener) {
    this.listener = listener;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int state) {
    if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
      listener.onScrollBottom();
    }
  }

  @Override
  public void onScroll(AbsListView view, int first, int visible, int total) {
  }
}
