/*
 * Robolectric tests of the app wall, run against an AdServer that answers from the JSON in
 * examples/wall.json. Each test first edits that shared JSON object (its walls and categories) to
 * set up its case, then preloads and shows the wall in a WallHostActivity and drives tabs,
 * scrolling and clicks. The server answers on other threads while main-looper work runs only when
 * the test idles the looper. The helpers await, idleFor and settle therefore let posted work and
 * network results land before each assertion. Reports the wall sends are read back from
 * server.reports.
 */
package com.mobvista.msdk.appwall;

import static com.mobvista.msdk.appwall.AppWallExample.APP_ID;
import static com.mobvista.msdk.appwall.AppWallExample.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import adserver.AdServer;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.mobvista.msdk.appwall.AppWallExample.WallHostActivity;
import com.mobvista.msdk.appwall.manager.WallManager;
import com.mobvista.msdk.appwall.view.FacebookAdContainer;
import com.mobvista.msdk.appwall.viewpager.indicater.TabPageIndicator;
import com.mobvista.msdk.appwall.viewpager.indicater.UnderlinePageIndicator;
import com.mobvista.msdk.core.db.CampaignDao;
import com.mobvista.msdk.core.db.DatabaseHelper;
import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.core.utils.ResourceUtils;
import com.mobvista.msdk.tracking.AdTrackingHelper;
import com.obvaro.discostrobelightshow.R;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.mail.android.mytarget.nativeads.NativePromoAd;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
  /**
   * The server answers from this same object, so edits made in a test change the server's later
   * answers.
   */
  private JSONObject data;
  private AdServer server;
  private ActivityController<WallHostActivity> controller;
  private WallHostActivity host;

  @Before
  public void startServer() throws Exception {
    // The file is read afresh before each test, so one test's edits never reach the next.
    data = new JSONObject(new String(Files.readAllBytes(Paths.get("examples/wall.json")), StandardCharsets.UTF_8));
    server = new AdServer(data, 0);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** A wall of the data file with these categories (JSON with single quotes). */
  private void wall(String wallId, String categories) throws Exception {
    // org.json accepts single-quoted strings. For example, wall("x", "[{'id':0}]") sets walls.x to
    // {"categories":[{"id":0}]}, replacing any wall with that id.
    data.getJSONObject("walls").put(wallId, new JSONObject("{'categories':" + categories + "}"));
  }

  private static JSONArray campaigns(String prefix, int count) throws Exception {
    JSONArray campaigns = new JSONArray();
    // Numbering starts at 1. campaigns("s4_", 3) gives s4_1 to s4_3 with packages com.test.s4_1 to
    // com.test.s4_3, which the installed-package test matches.
    for (int n = 1; n <= count; n++) {
      campaigns.put(new JSONObject().put("id", prefix + n).put("title", prefix + n)
          .put("package_name", "com.test." + prefix + n).put("store_url", "market://details?id=" + prefix + n));
    }
    return campaigns;
  }

  /**
   * Starts the host, which preloads the wall, and waits until every category's first page is
   * cached. The server then forgets the wall, so the wall's own preload changes nothing.
   */
  private void preload(final String wallId) throws Exception {
    controller = AppWallExample.startHost(server, wallId);
    host = controller.get();
    final CampaignDao dao = CampaignDao.getInstance(DatabaseHelper.getInstance(host));
    JSONArray categories = data.getJSONObject("walls").getJSONObject(wallId).optJSONArray("categories");
    final List<int[]> expected = new ArrayList<>();
    // A wall with no categories counts as the single category 0. Each expected size is the smaller
    // of page_size and the category's campaign count: a page size of 12 and 3 campaigns expects 3.
    for (int n = 0; n < (categories == null ? 1 : categories.length()); n++) {
      int id = categories == null ? 0 : categories.getJSONObject(n).getInt("id");
      JSONArray all = data.getJSONObject("categories").optJSONArray(String.valueOf(id));
      expected.add(new int[] {id, Math.min(data.getInt("page_size"), all == null ? 0 : all.length())});
    }
    await(() -> {
      // The wait ends only when the wall config is loaded and every category's cache holds exactly
      // its first page. The &= keeps any single false.
      boolean done = WallManager.getInstance().getConfig(APP_ID, wallId) != null;
      for (int[] category : expected) {
        done &= dao.getCampaigns(category[0], wallId).size() == category[1];
      }
      return done;
    });
    data.getJSONObject("walls").remove(wallId);
  }

  private AppWallFragment show(String wallId, Bundle arguments) throws Exception {
    preload(wallId);
    return host.showWall(new AppWallFragment(wallId), arguments);
  }

  /** The view that the fragment made, inside the support library's wrapper. */
  private static View content(android.support.v4.app.Fragment fragment) {
    return ((ViewGroup) fragment.getView()).getChildAt(0);
  }

  private <T extends View> T view(String name) {
    // Looks the id up by resource name. T is inferred from the assignment, so a wrong target type
    // fails there with ClassCastException.
    return host.findViewById(ResourceUtils.getInstance(host).getId(name));
  }

  /** Selects the tab and waits until it shows its list. */
  private AppWallTabFragment tab(final int index) throws Exception {
    ViewPager pager = view("mobvista_wall_pager");
    pager.setCurrentItem(index);
    // Both checks are needed, because the fragment can exist before its adapter is set.
    await(() -> AppWallExample.tab(host, index) != null && AppWallExample.tab(host, index).adapter != null);
    return AppWallExample.tab(host, index);
  }

  private View header(AppWallTabFragment tab, int index) {
    // When header views exist, the list's adapter is the header wrapper, so indexes below the
    // header count return header views rather than rows.
    return tab.adListView.getAdapter().getView(index, null, tab.adListView);
  }

  private static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    AppWallExample.texts(view, texts);
    return texts;
  }

  private void idleFor(long millis) {
    // Advances the paused main looper's clock and runs the tasks that fall due in that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Gives the server half a second to answer what is still asked. */
  private void settle() throws Exception {
    // Each round gives background threads 20 ms of real time, then runs main-looper work due
    // within 20 ms of looper time. Twenty-five rounds make up the half second.
    for (int n = 0; n < 25; n++) {
      Thread.sleep(20);
      idleFor(20);
    }
  }

  /** Waits until the tab's header holds this text. */
  private void awaitHeader(final AppWallTabFragment tab, final String text) throws Exception {
    await(() -> tab.headerContainer.getVisibility() == View.VISIBLE && texts(tab.headerContainer).contains(text));
  }

  @Test
  public void wallHasTitleBarAndTabsThatFollowThePager() throws Exception {
    show("demo", null);
    LinearLayout titleBar = (LinearLayout) ((ViewGroup) view("mobvista_rlayout_title")).getChildAt(0);
    assertEquals(2, titleBar.getChildCount());
    TabPageIndicator tabs = view("mobvista_indicator");
    assertEquals(List.of("Hot", "Games"), texts(tabs));
    assertTrue(tabs.getChildAt(0).isSelected());

    // The tab click posts its work, so the looper must idle before the pager shows item 1.
    tabs.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ((ViewPager) view("mobvista_wall_pager")).getCurrentItem());
    assertTrue(tabs.getChildAt(1).isSelected());
    assertFalse(tabs.getChildAt(0).isSelected());

    // The first title bar child works as the back button and finishes the host.
    titleBar.getChildAt(0).performClick();
    assertTrue(host.isFinishing());
  }

  @Test
  public void webModeOpensStoreAndDeepLinksAndClosesOnBack() throws Exception {
    preload("demo");
    // An explicit web wall. Links to the page's own http site stay in the WebView, while a market
    // link starts an activity and closes the wall.
    AppWallFragment fragment = host.showWall(new AppWallFragment("webview", "http://page.test/wall"), new Bundle());
    WebView webView = (WebView) content(fragment);
    assertEquals("http://page.test/wall", shadowOf(webView).getLastLoadedUrl());
    assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://page.test/more"));
    assertFalse(host.isFinishing());
    assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=x"));
    assertEquals("market://details?id=x", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    assertTrue(host.isFinishing());

    // A wall whose config has show_type '1' opens the config's url in a WebView, with no web
    // arguments needed.
    data.getJSONObject("walls").put("web", new JSONObject("{'show_type':'1','url':'http://page.test/config'}"));
    fragment = show("web", new Bundle());
    webView = (WebView) content(fragment);
    assertEquals("http://page.test/config", shadowOf(webView).getLastLoadedUrl());
    webView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(host.isFinishing());
  }

  @Test
  public void tabShowsItsCacheOnceElseLoadsFromTheServer() throws Exception {
    preload("demo");
    // Category 0 now serves nothing and category 1 has no cache. Tab 0 can therefore only show its
    // cache, and tab 1 must load from the server.
    data.getJSONObject("categories").put("0", new JSONArray());
    CampaignDao dao = CampaignDao.getInstance(DatabaseHelper.getInstance(host));
    dao.deleteCampaigns(1, "demo");
    host.showWall(new AppWallFragment("demo"), new Bundle());

    AppWallTabFragment cached = tab(0);
    assertEquals(12, cached.adList.size());
    // The cache is emptied once it has been shown, so it is used a single time.
    assertEquals(0, dao.getCampaigns(0, "demo").size());

    ((ViewPager) view("mobvista_wall_pager")).setCurrentItem(1);
    ViewGroup root = (ViewGroup) content(AppWallExample.tab(host, 1));
    assertEquals(1, root.getChildCount());
    // Tab 1 shows only a progress bar until it becomes visible to the user. Turning the hint off
    // and on starts its load.
    assertTrue(root.getChildAt(0) instanceof ProgressBar);
    AppWallExample.tab(host, 1).setUserVisibleHint(false);
    AppWallExample.tab(host, 1).setUserVisibleHint(true);
    assertEquals("Maze Dash", tab(1).adList.get(0).getAppName());
    // settle lets the rest of the page arrive, which grows the list to 3.
    settle();
    assertEquals(3, tab(1).adList.size());
  }

  @Test
  public void resultsThatArriveAfterTheWallClosedChangeNothing() throws Exception {
    show("demo", new Bundle());
    AppWallTabFragment hot = AppWallExample.tab(host, 0);
    AppWallTabFragment games = AppWallExample.tab(host, 1);
    // The wall is destroyed before the pending results land, and their callbacks must leave the
    // views untouched.
    controller.pause().stop().destroy();
    idleFor(100);
    settle();
    // Calls the filter callback directly, acting as a late result for the destroyed games tab.
    new FilterAdsCallback(games).onSuccess(new ArrayList<>());
    assertEquals(View.GONE, hot.headerContainer.getVisibility());
    assertNull(games.adListView);
  }

  @Test
  public void sectionsFollowTheCampaignCountLeavingOutInstalledApps() throws Exception {
    // Six categories, and only tab 2 sets its own section title.
    wall("sections", "[{'id':0},{'id':1},{'id':2,'section_titles':[{'type':'b','title':'Picks'}]},{'id':3},{'id':4},{'id':5}]");
    // Campaign count per category, indexed the same way as the tabs.
    int[] counts = {6, 7, 10, 11, 8, 2};
    for (int n = 0; n < counts.length; n++) {
      data.getJSONObject("categories").put(String.valueOf(n), campaigns("s" + n + "_", counts[n]));
    }
    // Installing these packages drops them from tabs 4 and 5. Tab 4 keeps 6 of its 8 campaigns, so
    // its first is s4_3, and tab 5 keeps none.
    for (String installed : new String[] {"s4_1", "s4_2", "s5_1", "s5_2"}) {
      PackageInfo info = new PackageInfo();
      info.packageName = "com.test." + installed;
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
    show("sections", new Bundle());
    // Expected list rows and header views per tab. For example, tab 1 with 7 campaigns has 4
    // header views and 1 row, while tab 0 with 6 has 2 header views and 6 rows.
    int[] listRows = {6, 1, 4, 1, 6, 0};
    int[] headerViews = {2, 4, 4, 6, 2, 2};
    for (int n = 0; n < counts.length; n++) {
      AppWallTabFragment tab = tab(n);
      assertEquals("tab " + n, listRows[n], tab.adapter.getCount());
      assertEquals("tab " + n, headerViews[n], tab.adListView.getHeaderViewsCount());
    }
    assertEquals(List.of("Picks"), texts(header(tab(2), 1)));
    assertEquals(List.of("Awesome Apps"), texts(header(tab(3), 3)));
    assertEquals("s4_3", tab(4).adList.get(0).getAppName());
    assertEquals("No more data", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withoutNetworkTheRetryViewLoadsAgain() throws Exception {
    preload("demo");
    // Category 0 loses its cache, so tab 0 has to ask the network, which clearing the active
    // network info switches off.
    CampaignDao.getInstance(DatabaseHelper.getInstance(host)).deleteCampaigns(0, "demo");
    ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    host.showWall(new AppWallFragment("demo"), new Bundle());
    idleFor(100);
    TextView message = view("mobvista_retry_desc");
    assertEquals("Network unavailable,please check your network and try again.", message.getText().toString());

    // Once the network is back, the retry button loads the first page again.
    shadowOf(connectivity).setActiveNetworkInfo(network);
    view("mobvista_btn_wall_retry").performClick();
    final AppWallTabFragment tab = tab(0);
    assertEquals(12, tab.adList.size());

    shadowOf(connectivity).setActiveNetworkInfo(null);
    // Scrolling to the last row while offline brings up the same retry message for the next page.
    tab.adListView.setSelection(tab.adListView.getCount() - 1);
    idleFor(100);
    // The idle scroll state is delivered by hand, since nothing in the test actually scrolls the
    // list.
    tab.adListView.onScrollStateChanged(tab.adListView, WallListView.SCROLL_STATE_IDLE);
    assertEquals("Network unavailable,please check your network and try again.", message.getText().toString());
    shadowOf(connectivity).setActiveNetworkInfo(network);
    view("mobvista_btn_wall_retry").performClick();
    await(() -> tab.adList.size() == 14);
    // After the retry succeeds, the list view is once more the first child of the tab's content.
    assertSame(tab.adListView, ((ViewGroup) content(tab)).getChildAt(0));
  }

  @Test
  public void scrollingToTheBottomLoadsTheNextPageWithoutTheHeldCampaigns() throws Exception {
    show("demo", new Bundle());
    final AppWallTabFragment tab = tab(0);
    WallListView list = tab.adListView;
    // Selecting the last row and then reporting an idle scroll state is how the test reaches the
    // bottom of the list.
    list.setSelection(list.getCount() - 1);
    idleFor(100);
    list.onScrollStateChanged(list, WallListView.SCROLL_STATE_IDLE);
    await(() -> tab.adList.size() == 14);
    assertEquals("Paper Fleet", tab.adList.get(12).getAppName());
    assertEquals("Jolly Jumps", tab.adList.get(13).getAppName());
    assertEquals(4, tab.adapter.getCount());

    list.setSelection(list.getCount() - 1);
    idleFor(100);
    list.onScrollStateChanged(list, WallListView.SCROLL_STATE_IDLE);
    // The second scroll to the bottom still moves the page counter to 2, but it adds nothing and
    // shows the No more data toast.
    await(() -> tab.currentPage == 2);
    assertEquals(14, tab.adList.size());
    assertEquals("No more data", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void clickReportsAndOpensTheStorePageBehindTheLoadingDialog() throws Exception {
    show("demo", new Bundle());
    AppWallTabFragment tab = tab(0);
    ViewGroup grid = (ViewGroup) header(tab, 2);
    ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
    // The loading dialog shows at once and closes when the click URL has been resolved, after
    // which the store page opens.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    await(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals("market://details?id=com.example.wordnest",
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

    tab.adapter.getView(0, null, tab.adListView).performClick();
    await(() -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals("market://details?id=com.example.echoquiz",
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

    // A store URL that is no valid URI ends the resolving where it stands.
    data.getJSONObject("categories").getJSONArray("0").getJSONObject(11)
        .put("store_url", "market://details?id=com.example.lumenmaps&referrer=from the wall");
    tab.adapter.getView(1, null, tab.adListView).performClick();
    await(() -> !ShadowDialog.getLatestDialog().isShowing());
    // Because that store URL can't be resolved, the campaign's click URL itself is what opens.
    assertEquals(tab.adList.get(11).getClickUrl(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

    controller.pause().stop().destroy();
    // The click report holds both reported clicks in order: header cell a2 at position 1 of
    // section B, then list row a11 in section D.
    JSONArray clicks = report("click").getJSONArray("records");
    assertEquals("{\"click_type\":1,\"campaign_id\":\"a2\",\"position\":1,\"section\":\"B\",\"unit_id\":\"demo\",\"ad_type\":1,\"extra_data\":\"\"}",
        clicks.getJSONObject(0).toString());
    assertEquals("a11", clicks.getJSONObject(1).getString("campaign_id"));
    assertEquals("D", clicks.getJSONObject(1).getString("section"));
  }

  @Test
  public void closingTheLoadingDialogLeavesALateClickResultUnopened() throws Exception {
    preload("demo");
    // The socket is bound but never accepts. Connections wait in its backlog with no reply, so
    // resolving the click URL hangs until the socket closes.
    try (ServerSocket silent = new ServerSocket(0)) {
      String clickUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/click";
      // Adds a campaign whose click URL points at the silent socket.
      CampaignDao.getInstance(DatabaseHelper.getInstance(host)).insertCampaigns(0, "demo",
          new JSONArray().put(new JSONObject().put("id", "late").put("click_url", clickUrl)));
      host.showWall(new AppWallFragment("demo"), new Bundle());
      AppWallTabFragment tab = tab(0);
      tab.adapter.getView(0, null, tab.adListView).performClick();
      // Dismissing the dialog while the resolve is still blocked clears
      // AdTrackingHelper.hasClicked.
      ShadowDialog.getLatestDialog().dismiss();
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(AdTrackingHelper.hasClicked);
    }
    // Closing the socket ends the resolve, and its result is posted within the second. Since
    // hasClicked is false, openUrl is skipped and no activity starts.
    Thread.sleep(1000);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  private JSONObject report(final String type) throws Exception {
    // A one-slot array, because the lambda can capture only effectively final locals.
    final JSONObject[] found = new JSONObject[1];
    await(() -> {
      // Iterates over a copy because the server may add reports from its own thread in the
      // meantime. The last report of the given type wins.
      for (JSONObject report : new ArrayList<>(server.reports)) {
        if (report.getString("type").equals(type)) {
          found[0] = report;
        }
      }
      return found[0] != null;
    });
    return found[0];
  }

  @Test
  public void reportsOfTheWallReachTheServer() throws Exception {
    show("demo", new Bundle());
    AppWallTabFragment tab = tab(0);
    awaitHeader(tab, "Star Atlas");
    String requestId = tab.adList.get(0).getRequestId();
    // The first_campaign report carries the request id of the first campaign shown in the tab.
    assertEquals(requestId, report("first_campaign").getString("request_id"));
    controller.pause().stop().destroy();

    // JSONObject(source, names) copies only the listed keys, so the report's other fields don't
    // affect the comparison.
    assertEquals("{\"wall_id\":\"demo\",\"app_id\":\"app1\"}",
        new JSONObject(report("wall"), new String[] {"wall_id", "app_id"}).toString());
    StringBuilder sections = new StringBuilder();
    JSONArray impressions = report("impression").getJSONArray("records");
    for (int n = 0; n < impressions.length(); n++) {
      sections.append(impressions.getJSONObject(n).getString("section"));
    }
    // One letter per impression record, in the order the server received them.
    assertEquals("BBBBBBCCCCDDA", sections.toString());
  }

  @Test
  public void lookOptionsComeFromTheArguments() throws Exception {
    Bundle arguments = new Bundle();
    // Each argument names a resource, and the asserts check what it turns into. For example,
    // mobvista_green ends up as 0xFF2DB84B on the title bar.
    arguments.putInt("wall_title_background_color", R.color.mobvista_green);
    arguments.putInt("wall_tab_background_id", R.color.mobvista_gray);
    arguments.putInt("wall_tab_line_background_id", R.color.mobvista_black);
    arguments.putInt("wall_main_background_id", R.color.mobvista_white);
    arguments.putInt("wall_button_background_id", R.drawable.mobvista_wall_back_bg);
    // The retry layout passed as wall_load_id becomes the content of the loading dialog, which is
    // checked after the row click.
    arguments.putInt("wall_load_id", R.layout.mobvista_wall_retry);
    show("demo", arguments);
    assertEquals(0xFF2DB84B, ((ColorDrawable) view("mobvista_rlayout_title").getBackground()).getColor());
    assertEquals(0xFF888888, ((ColorDrawable) view("mobvista_indicator").getBackground()).getColor());
    assertEquals(0xFF000000, ((UnderlinePageIndicator) view("mobvista_underline_indicator")).getSelectedColor());
    assertEquals(0xFFFFFFFF, ((ColorDrawable) host.getWindow().getDecorView().getBackground()).getColor());
    AppWallTabFragment tab = tab(0);
    ViewGroup cell = (ViewGroup) ((ViewGroup) ((ViewGroup) header(tab, 2)).getChildAt(0)).getChildAt(0);
    assertEquals(R.drawable.mobvista_wall_back_bg, shadowOf(cell.getChildAt(2).getBackground()).getCreatedFromResId());
    tab.adapter.getView(0, null, tab.adListView).performClick();
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mobvista_retry_desc));
  }

  @Test
  public void headerTriesTheSourcesInTurnUntilOneHasAnAd() throws Exception {
    // A header chain of four sources in priority order. The header ends up showing the wall's own
    // campaign Star Atlas with its GET IT button.
    wall("chain", "[{'id':0,'ad_source_setting':{'priority':[3,6,7,1],'unit_id':'header',"
        + "'facebook_placement_id':'p','admob_unit_id':'u','mytarget_slot_id':'5'}}]");
    show("chain", new Bundle());
    AppWallTabFragment tab = tab(0);
    awaitHeader(tab, "Star Atlas");
    assertTrue(texts(tab.headerContainer).contains("GET IT"));
  }

  @Test
  public void eachOutsideNetworksAdBecomesTheHeader() throws Exception {
    wall("networks", "[{'id':0,'ad_source_setting':{'priority':[3],'facebook_placement_id':'p','facebook_ad_num':2}},"
        + "{'id':1,'ad_source_setting':{'priority':[6],'admob_unit_id':'u'}},"
        + "{'id':2,'ad_source_setting':{'priority':[7],'mytarget_slot_id':'5'}},"
        + "{'id':3,'ad_source_setting':{'priority':[3],'facebook_placement_id':'p'}}]");
    for (int n = 0; n < 4; n++) {
      data.getJSONObject("categories").put(String.valueOf(n), campaigns("n" + n + "_", 1));
    }
    // The network fakes are filled statically and queued before the wall asks. Tab 0 asks for 2
    // Facebook ads, and the test waits for Fb Two among its texts.
    NativeAdsManager.fill(new NativeAd("Fb One", "first", null, null, "Open"));
    NativeAdsManager.fill(new NativeAd("Fb Two", "second", null, null, "Open"));
    AdLoader.fill(new NativeAppInstallAd("Install Me", "an app", null, null, "Install"), 0);
    NativePromoAd.fill("Promo", "a promo", null, null, "Go");
    show("networks", new Bundle());

    AppWallTabFragment facebook = tab(0);
    awaitHeader(facebook, "Fb Two");
    assertTrue(((ViewGroup) facebook.headerContainer).getChildAt(0) instanceof FacebookAdContainer);
    AppWallTabFragment admob = tab(1);
    awaitHeader(admob, "Install Me");
    assertTrue(admob.headerContainer.getChildAt(0) instanceof NativeAppInstallAdView);
    AppWallTabFragment myTarget = tab(2);
    awaitHeader(myTarget, "Promo");
    myTarget.headerContainer.performClick();

    // Queued just before tab 3 opens, so that tab receives it.
    NativeAdsManager.fill(new NativeAd("Fb Single", "alone", null, null, "Open"));
    AppWallTabFragment single = tab(3);
    awaitHeader(single, "Fb Single");
    ((ViewGroup) ((ViewGroup) single.headerContainer.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();

    controller.pause().stop().destroy();
    JSONArray clicks = report("click").getJSONArray("records");
    // Two click records in click order: the myTarget header's with ad_type 7, then the single
    // Facebook ad's with ad_type 3 in section A.
    assertEquals(7, clicks.getJSONObject(0).getInt("ad_type"));
    assertEquals(3, clicks.getJSONObject(1).getInt("ad_type"));
    assertEquals("A", clicks.getJSONObject(1).getString("section"));
  }

  @Test
  public void afterTheTimeoutTheNextSourceLoadsAndTheLateAdIsIgnored() throws Exception {
    wall("slow", "[{'id':0,'ad_source_setting':{'priority':[6,1],'unit_id':'header','admob_unit_id':'u'}}]");
    // The fake delivers this ad only after 9000 ms of looper time.
    AdLoader.fill(new NativeAppInstallAd("Too Late", "late", null, null, "Install"), 9000);
    show("slow", new Bundle());
    AppWallTabFragment tab = tab(0);
    // At 7000 ms no source has filled the header yet. The next source then supplies Star Atlas,
    // and when the late ad arrives at 9000 ms it is dropped.
    idleFor(7000);
    assertEquals(View.GONE, tab.headerContainer.getVisibility());
    awaitHeader(tab, "Star Atlas");
    idleFor(2000);
    assertFalse(texts(tab.headerContainer).contains("Too Late"));
    assertTrue(texts(tab.headerContainer).contains("Star Atlas"));

    // The timeout task runs before the listener gets its result, so the Facebook ads it is handed
    // come too late and are ignored.
    AppWallTabFragment.LoadTimeoutTask expired = tab.new LoadTimeoutTask(null, "header", null);
    expired.run();
    tab.new FacebookLoadListener(null, "header", null, expired).onAdsManagerLoaded(null,
        List.of(new Campaign(3, new NativeAd("Fb Late", "late", null, null, "Open"), "Fb Late", "late", null, null, "Open", null)), 1);
    assertFalse(texts(tab.headerContainer).contains("Fb Late"));
  }

  @Test
  public void initFailuresFallBackToSourceOneOrToTheNextSource() throws Exception {
    // Tab 0's Facebook source asks for 0 ads, and tab 1's myTarget slot id is not numeric. Tab 0
    // ends on the wall's own Star Atlas, and tab 1 on the ad of the next listed source.
    wall("failing", "[{'id':0,'ad_source_setting':{'priority':[3,7],'unit_id':'header','facebook_placement_id':'p',"
        + "'facebook_ad_num':0,'mytarget_slot_id':'5'}},"
        + "{'id':1,'ad_source_setting':{'priority':[7,6],'mytarget_slot_id':'slot','admob_unit_id':'u'}}]");
    AdLoader.fill(new NativeAppInstallAd("Next Source", "admob", null, null, "Install"), 0);
    show("failing", new Bundle());
    awaitHeader(tab(0), "Star Atlas");
    awaitHeader(tab(1), "Next Source");
  }
}
