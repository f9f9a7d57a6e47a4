/*
 * Shows a row of equal-width text tabs, one for each page of a ViewPager's adapter. setViewPager
 * rebuilds the tabs from the adapter's count and titles and marks the pager's current page, and
 * clicking a tab moves the pager to that page. onPageSelected recolours the tabs, green for the
 * selected one and gray for the rest, looking the colours up by name in the host app's resources.
 * setViewPager does not register this view as a listener, so it follows page changes only if the
 * pager's owner forwards them.
 */
package com.mobvista.msdk.appwall.viewpager.indicater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobvista.msdk.core.utils.ResourceUtils;

/**
 * One tab a page, titled with the adapter's page title; a tab click selects its page, and the
 * selected page's tab is marked.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

  public TabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setViewPager(final ViewPager pager) {
    // Clearing first lets setViewPager run again, for example after the adapter changes, without
    // duplicating tabs.
    removeAllViews();
    PagerAdapter adapter = pager.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Copies the loop index into a final variable so that each click listener keeps its own page
      // number.
      final int page = i;
      TextView tab = new TextView(getContext());
      tab.setText(adapter.getPageTitle(i));
      tab.setGravity(Gravity.CENTER);
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          pager.setCurrentItem(page);
        }
      });
      addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
    // Marks the starting tab, since no page-selected callback arrives for the page already
    // showing.
    onPageSelected(pager.getCurrentItem());
  }

  @Override
  public void onPageSelected(int position) {
    ResourceUtils resources = ResourceUtils.getInstance(getContext());
    // Casts every child to TextView, which holds while only setViewPager adds children; a position
    // outside 0 to count-1 leaves every tab gray.
    for (int i = 0; i < getChildCount(); i++) {
      TextView tab = (TextView) getChildAt(i);
      tab.setSelected(i == position);
      tab.setTextColor(getResources().getColor(
          resources.getColorId(i == position ? "mobvista_green" : "mobvista_gray")));
    }
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
