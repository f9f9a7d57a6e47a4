/*
 * Checks that AppListAdapter, given a start index, shows only the campaigns from that index on,
 * and that it reports clicks with the adapter position and the campaign. With 8 campaigns and a
 * start of 6, the adapter has 2 rows: row 0 is campaign 6, and row 1 shows the title and
 * description of campaign 7.
 */
package com.mobvista.msdk.appwall.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobvista.msdk.core.entity.Campaign;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

  @Test
  public void rowsFollowTheSkippedEntriesAndReportTheirClicks() throws Exception {
    List<Campaign> campaigns = new ArrayList<>();
    for (int i = 0; i < 8; i++) {
      campaigns.add(new Campaign(new JSONObject().put("id", "c" + i)
          .put("title", "App " + i).put("desc", "About app " + i)));
    }
    AppListAdapter adapter = new AppListAdapter(RuntimeEnvironment.getApplication(), campaigns, 6);
    // Two slots for what the listener receives, because the anonymous class can capture only final
    // locals.
    final Object[] clicked = new Object[2];
    adapter.setItemClickListener(new AppListAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int position, Campaign campaign) {
        clicked[0] = position;
        clicked[1] = campaign;
      }
    });
    assertEquals(2, adapter.getCount());
    assertSame(campaigns.get(6), adapter.getItem(0));

    View row = adapter.getView(1, null, new ListView(RuntimeEnvironment.getApplication()));
    List<CharSequence> texts = new ArrayList<>();
    collectTexts(row, texts);
    assertTrue(texts.toString(), texts.contains("App 7"));
    assertTrue(texts.toString(), texts.contains("About app 7"));

    // Clicking row 1 reports adapter position 1, not list index 7, together with campaign 7.
    row.performClick();
    assertEquals(1, clicked[0]);
    assertSame(campaigns.get(7), clicked[1]);
  }

  /**
   * Walks the view tree depth first and collects every TextView's text in order. Other leaf views
   * add nothing.
   */
  private static void collectTexts(View view, List<CharSequence> texts) {
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
