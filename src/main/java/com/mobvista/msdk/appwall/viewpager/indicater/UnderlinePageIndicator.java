/*
 * Draws one filled bar, the view's width divided by the page count, under the current page and
 * slides it with the pager's scroll offset. setViewPager makes this view the pager's page-change
 * listener, replacing any earlier one, and every callback is passed on to the listener given
 * through setOnPageChangeListener. position and offset hold the last scroll state for onDraw.
 */
package com.mobvista.msdk.appwall.viewpager.indicater;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mobvista.msdk.core.utils.ResourceUtils;

/**
 * Underlines the selected page, following the pager as it scrolls. It takes the pager's page
 * callbacks and hands them on to its own listener.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
  private final Paint paint = new Paint();
  private ViewPager pager;
  private ViewPager.OnPageChangeListener listener;
  /**
   * Index of the page at the left edge of the visible area, as reported by onPageScrolled.
   */
  private int position;
  /**
   * Fraction from 0 to 1 of the way from position toward the next page.
   */
  private float offset;

  public UnderlinePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(getResources().getColor(
        ResourceUtils.getInstance(context).getColorId("mobvista_green")));
  }

  public void setSelectedColor(int color) {
    paint.setColor(color);
    invalidate();
  }

  public int getSelectedColor() {
    return paint.getColor();
  }

  public void setViewPager(ViewPager pager) {
    this.pager = pager;
    // The pager keeps only this one listener, so other code that wants page events must register
    // with this view instead.
    pager.setOnPageChangeListener(this);
    invalidate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // With no pager yet, or an empty adapter, nothing is drawn.
    int count = pager == null ? 0 : pager.getAdapter().getCount();
    if (count > 0) {
      float width = getWidth() / (float) count;
      // Example: a width of 300 with 3 pages gives 100 per page; at position 1 and offset 0.5 the
      // bar spans 150 to 250.
      float left = (position + offset) * width;
      canvas.drawRect(left, 0, left + width, getHeight(), paint);
    }
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {
    this.position = position;
    this.offset = offset;
    invalidate();
    // Every callback is forwarded unconditionally, so setOnPageChangeListener must be called
    // before the pager reports any page event.
    listener.onPageScrolled(position, offset, offsetPixels);
  }

  @Override
  public void onPageSelected(int position) {
    this.position = position;
    // Resetting the offset snaps the bar fully onto the selected page.
    this.offset = 0;
    invalidate();
    listener.onPageSelected(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    listener.onPageScrollStateChanged(state);
  }
}
