/*
 * Runs a host activity in Robolectric that points SdkContext at a local AdServer fed from
 * examples/wall.json and starts a WallLoader preload. The test polls WallManager until the wall's
 * config is registered, and only then adds an AppWallFragment. It then visits every pager page and
 * prints the header rows' texts and the app names of the list's campaigns. Background threads do
 * the network work, and their results reach the UI through the main looper. Because of that, every
 * wait here both idles the Robolectric main looper and sleeps in real time.
 */
package com.mobvista.msdk.appwall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import adserver.AdServer;

import com.mobvista.msdk.appwall.data.loader.WallLoader;
import com.mobvista.msdk.appwall.manager.WallManager;
import com.mobvista.msdk.core.controller.SdkContext;
import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.core.utils.ResourceUtils;
import com.obvaro.discostrobelightshow.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app wall's start: a host app that gives the SDK the server stand-in's address, preloads the
 * wall "demo" of examples/wall.json and shows it, then prints each tab and the campaigns it shows.
 * Run with -Dtest=AppWallExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallExample {
  /**
   * WallManager keys configs by app id, so the same id must reach both SdkContext.init and
   * WallLoader.load and the later getConfig lookup.
   */
  static final String APP_ID = "app1";
  static final String APP_KEY = "key1";

  /** The host: an activity of any app that shows the wall. */
  public static class WallHostActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // WallRequester builds every URL from SdkContext's server URL and app id, so init has to
      // come before the preload thread starts.
      SdkContext.getInstance().init(this, APP_ID, APP_KEY, getIntent().getStringExtra("server"));
      // Returns at once; the fetches run on WallLoader's own thread, which is why the test polls
      // for the config.
      new WallLoader(this).load(APP_ID, APP_KEY, getIntent().getStringExtra("wall"));
    }

    AppWallFragment showWall(AppWallFragment fragment, Bundle arguments) {
      fragment.setArguments(arguments);
      // commit() only schedules the transaction; idling the main looper runs it, so the fragment's
      // views exist when this returns.
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
      shadowOf(Looper.getMainLooper()).idle();
      return fragment;
    }
  }

  static ActivityController<WallHostActivity> startHost(AdServer server, String wallId) {
    Intent intent = new Intent().putExtra("server", server.url()).putExtra("wall", wallId);
    // setup() drives create, start and resume, so onCreate has already started the preload when
    // this returns.
    return Robolectric.buildActivity(WallHostActivity.class, intent).setup();
  }

  /** Runs the UI thread until the condition holds, for at most ten seconds. */
  static void await(Callable<Boolean> condition) throws Exception {
    // The condition is checked first; while it is false the loop checks the 10000 ms deadline,
    // then runs 20 ms of posted main-looper work (such as WallRequester callbacks), then sleeps 20
    // ms so background threads can advance.
    for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  static AppWallTabFragment tab(WallHostActivity host, int index) {
    // Looks the page up by the tag form "android:switcher:<pager id>:<index>" that
    // FragmentPagerAdapter gives its pages. The result is null until that page's fragment is
    // added.
    int pager = ResourceUtils.getInstance(host).getId("mobvista_wall_pager");
    return (AppWallTabFragment) host.getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + pager + ":" + index);
  }

  static void texts(View view, List<String> texts) {
    // Depth-first; every TextView's text is kept except the "INSTALL" labels, so a row prints as
    // its app texts only.
    if (view instanceof TextView && !"INSTALL".equals(((TextView) view).getText().toString())) {
      texts.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  @Test
  public void showWall() throws Exception {
    // Resolved against the working directory, so the test has to run from the project root.
    String data = new String(Files.readAllBytes(Paths.get("examples/wall.json")), StandardCharsets.UTF_8);
    AdServer server = new AdServer(new JSONObject(data), 0);
    ActivityController<WallHostActivity> controller = startHost(server, "demo");
    final WallHostActivity host = controller.get();
    // The preload registers the config before it caches any campaigns, so this only waits for the
    // config.
    await(() -> WallManager.getInstance().getConfig(APP_ID, "demo") != null);
    Bundle arguments = new Bundle();
    arguments.putInt("wall_title_background_color", R.color.mobvista_layer_text);
    arguments.putInt("wall_tab_line_background_id", R.color.mobvista_green);
    host.showWall(new AppWallFragment("demo"), arguments);
    ViewPager pager = host.findViewById(ResourceUtils.getInstance(host).getId("mobvista_wall_pager"));
    // Visiting each page in turn makes the pager create that page's fragment, which the next wait
    // relies on.
    for (int i = 0; i < pager.getAdapter().getCount(); i++) {
      pager.setCurrentItem(i);
      final int index = i;
      await(() -> tab(host, index) != null && tab(host, index).adapter != null);
      // About 25 × 40 ms, so about one second, of extra settling, so that header ads and the first
      // page have arrived before printing.
      for (int wait = 0; wait < 25; wait++) {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      }
      WallListView list = tab(host, i).adListView;
      System.out.println("tab " + i + ": " + pager.getAdapter().getPageTitle(i));
      // A ListView's adapter puts header views at positions 0 to getHeaderViewsCount() - 1, so
      // these rows are the headers; a null convertView makes each row a fresh view.
      for (int row = 0; row < list.getHeaderViewsCount(); row++) {
        List<String> texts = new ArrayList<>();
        texts(list.getAdapter().getView(row, null, list), texts);
        if (!texts.isEmpty()) {
          System.out.println("  " + String.join(" | ", texts));
        }
      }
      ListAdapter rows = tab(host, i).adapter;
      for (int row = 0; row < rows.getCount(); row++) {
        System.out.println("  - " + ((Campaign) rows.getItem(row)).getAppName());
      }
    }
    // After tearing the activity down, the test waits half a second so that threads still talking
    // to the server can finish before it stops.
    controller.pause().stop().destroy();
    Thread.sleep(500);
    server.stop();
  }
}
