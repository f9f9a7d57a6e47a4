/*
 * Builds an app wall screen in one of two modes chosen by `type`. In "wall" mode it loads the
 * wall's config and shows either a web page or a tabbed pager with one `AppWallTabFragment` per
 * category. In "webview" mode it shows a web view of the given url. `onCreate` sets the window
 * background and creates the report events, reporter and tracking helper; in "wall" mode it also
 * starts the wall loader. `onCreate` runs before `onCreateView` in the Fragment lifecycle, so
 * these objects exist when the pager builds tabs, and `onDestroy` sends the reports. Both
 * `onCreate` and `onCreateView` read `getArguments()` without a null check, so an arguments bundle
 * must be set before the fragment is created.
 */
package com.mobvista.msdk.appwall;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobvista.msdk.appwall.data.loader.WallLoader;
import com.mobvista.msdk.appwall.manager.WallManager;
import com.mobvista.msdk.appwall.model.WallCategory;
import com.mobvista.msdk.appwall.model.WallConfig;
import com.mobvista.msdk.appwall.report.WallReporter;
import com.mobvista.msdk.appwall.report.event.ReportEvent;
import com.mobvista.msdk.appwall.viewpager.indicater.TabPageIndicator;
import com.mobvista.msdk.appwall.viewpager.indicater.UnderlinePageIndicator;
import com.mobvista.msdk.base.fragment.AbstractTabFragment;
import com.mobvista.msdk.base.view.WallWebView;
import com.mobvista.msdk.core.controller.SdkContext;
import com.mobvista.msdk.core.utils.DeviceUtils;
import com.mobvista.msdk.core.utils.ResourceUtils;
import com.mobvista.msdk.tracking.AdTrackingHelper;

import java.util.List;

public class AppWallFragment extends AbstractTabFragment {
  /**
   * Selects the mode: the one-argument constructor keeps "wall", and the two-argument one replaces
   * it with its first parameter.
   */
  String type = "wall";
  public WallReporter reporter;
  /**
   * Created in `onCreate`, shared with every tab fragment, and reported in `onDestroy` only in
   * "wall" mode.
   */
  public ReportEvent impressionReporter;
  public ReportEvent clickReporter;
  AdTrackingHelper downloader;
  private String wallId;
  /**
   * Set only on the tabbed path of `onCreateView`; while it is null the pager adapter reports zero
   * pages.
   */
  private List<WallCategory> tabs;
  private String wallTitle;
  private int tabStyle;
  private Dialog loadingDialog;
  public String url;

  /**
   * Wall-mode constructor: `type` stays "wall" and the wall config is looked up by this id.
   */
  public AppWallFragment(String str) {
    this.wallId = str;
  }

  /**
   * Leaves `wallId` null. A `type` other than "wall" or "webview" makes `onCreateView` return a
   * null view.
   */
  public AppWallFragment(String str, String url) {
    this.type = str;
    this.url = url;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = null;
    WallWebView webView;
    if ("wall".equals(type)) {
      WallConfig config = WallManager.getInstance()
          .getConfig(SdkContext.getInstance()
              .getAppId(), wallId);
      // Falls back to the default config when none is known for this app id and wall id, so
      // `config` is never null below.
      if (config == null) {
        config = WallManager.getDefaultConfig();
      }
      // show type "1" displays the wall as a web page instead of tabs
      if (config.getShowType()
          .equals("1")) {
        String pageUrl = config.getUrl();
        webView = new WallWebView(getActivity());
        view = webView;
        webView.loadUrl(pageUrl);
        webView.setListener(new AppWallListener(this));
      } else {
        wallTitle = config.getTitle();
        tabs = config.getCategories();
        tabStyle = config.getTabStyle();
        view =
            View.inflate(getActivity(),
                ResourceUtils.getInstance(getActivity()).getLayoutId("mobvista_wall"), null);
        RelativeLayout titleLayout = view.findViewById(
            ResourceUtils.getInstance(getActivity()).getId("mobvista_rlayout_title"));
        // Title background precedence: a bitmap argument, then a drawable id (gray if that
        // drawable is null), then a color key, else black.
        Bitmap titleBackground = getArguments().getParcelable("wall_title_background");
        if (titleBackground != null) {
          titleLayout.setBackgroundDrawable(new BitmapDrawable(titleBackground));
        } else if (getArguments().containsKey("wall_title_background_id")) {
          Drawable backgroundDrawable =
              getResources().getDrawable(getArguments().getInt("wall_title_background_id"));
          if (backgroundDrawable != null) {
            titleLayout.setBackgroundDrawable(backgroundDrawable);
          } else {
            titleLayout.setBackgroundResource(
                ResourceUtils.getInstance(getActivity()).getColorId("mobvista_gray"));
          }
        } else if (getArguments().containsKey("wall_title_background_color")) {
          titleLayout.setBackgroundResource(getArguments().getInt("wall_title_background_color"));
        } else {
          titleLayout.setBackgroundResource(
              ResourceUtils.getInstance(getActivity()).getColorId("mobvista_black"));
        }
        LinearLayout titleBar = new LinearLayout(getActivity());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout backButton = new LinearLayout(getActivity());
        backButton.setOrientation(LinearLayout.VERTICAL);
        backButton.setGravity(Gravity.CENTER);
        // The back button is a fixed 52 dp wide and fills the title bar's height, with a 25 x 23.5
        // dp icon centered inside.
        int backWidth = DeviceUtils.dpToPx(getActivity(), 52.0F);
        LinearLayout.LayoutParams backParams =
            new LinearLayout.LayoutParams(backWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        backParams.gravity = Gravity.CENTER_VERTICAL;
        titleBar.addView(backButton, backParams);
        backButton.setOnClickListener(new BackClickListener(this));
        ImageView backIcon = new ImageView(getActivity());
        int backIconId =
            ResourceUtils.getInstance(getActivity()).getDrawableId("mobvista_wall_back_bg");
        backIcon.setBackgroundDrawable(getResources().getDrawable(backIconId));
        backIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int backIconWidth = DeviceUtils.dpToPx(getActivity(), 25.0F);
        int backIconHeight = DeviceUtils.dpToPx(getActivity(), 23.5F);
        backButton.addView(backIcon,
            new LinearLayout.LayoutParams(backIconWidth, backIconHeight));
        ImageView logoView = new ImageView(getActivity());
        // Logo precedence mirrors the background: a bitmap argument, then a drawable id, then the
        // built-in logo when the id yields null or no key is given.
        Bitmap logoBitmap = getArguments().getParcelable("wall_title_logo");
        Drawable logo;
        if (logoBitmap != null) {
          logo = new BitmapDrawable(logoBitmap);
        } else if (getArguments().containsKey("wall_title_logo_id")) {
          logo =
              getResources().getDrawable(getArguments().getInt("wall_title_logo_id"));
          if (logo == null) {
            logo =
                getResources().getDrawable(ResourceUtils.getInstance(getActivity())
                    .getDrawableId("mobvista_wall_img_logo"));
          }
        } else {
          logo =
              getResources().getDrawable(ResourceUtils.getInstance(getActivity())
                  .getDrawableId("mobvista_wall_img_logo"));
        }
        logoView.setBackgroundDrawable(logo);
        int logoHeight = DeviceUtils.dpToPx(getActivity(), 15.5F);
        // Integer arithmetic truncates: for a 200 x 50 logo and a 31 px height, the width is 200 *
        // 31 / 50 = 124.
        int intrinsicHeight = logo.getIntrinsicHeight();
        // keep the logo's aspect ratio at the fixed height
        int logoWidth = logo.getIntrinsicWidth() * logoHeight / intrinsicHeight;
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoWidth, logoHeight);
        logoParams.leftMargin =
            DeviceUtils.dpToPx(getActivity(), 10.0F);
        titleBar.addView(logoView, logoParams);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBarParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleLayout.addView(titleBar, titleBarParams);
        // The adapter reads `tabs` and `tabStyle` from this fragment, so they must be assigned
        // above before the pager is attached.
        WallPagerAdapter pagerAdapter =
            new WallPagerAdapter(getFragmentManager());
        ViewPager pager =
            view.findViewById(ResourceUtils.getInstance(getActivity())
                .getId("mobvista_wall_pager"));
        pager.setAdapter(pagerAdapter);
        TabPageIndicator tabIndicator =
            view.findViewById(ResourceUtils.getInstance(getActivity())
                .getId("mobvista_indicator"));
        // The tab strip uses a caller-supplied background resource if given, otherwise the SDK's
        // white color.
        int white = ResourceUtils.getInstance(getActivity()).getColorId("mobvista_white");
        tabIndicator.setBackgroundResource(
            getArguments().containsKey("wall_tab_background_id") ? getArguments().getInt(
                "wall_tab_background_id") : white);
        tabIndicator.setViewPager(pager);
        UnderlinePageIndicator underlineIndicator =
            view.findViewById(ResourceUtils.getInstance(
                getActivity()).getId("mobvista_underline_indicator"));
        // Without this key the underline keeps its own default selected color.
        if (getArguments().containsKey("wall_tab_line_background_id")) {
          underlineIndicator.setSelectedColor(getResources().getColor(
              getArguments().getInt("wall_tab_line_background_id")));
        }
        underlineIndicator.setViewPager(pager);
        // Page changes seen by the underline indicator are passed on to the tab indicator, so both
        // strips follow the same pager.
        underlineIndicator.setOnPageChangeListener(tabIndicator);
      }
    } else if ("webview".equals(type)) {
      webView = new WallWebView(getActivity());
      view = webView;
      webView.loadUrl(url);
      webView.setListener(new AppWallListener(this));
    }
    return view;
  }

  /**
   * Sets the activity window's background from a color resource id, taken from the arguments or
   * else the SDK's main background color.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int defaultBackgroundId =
        ResourceUtils.getInstance(getActivity()).getColorId("mobvista_bg_main");
    int backgroundId;
    Window window;
    if (getArguments().containsKey("wall_main_background_id")) {
      backgroundId = getArguments().getInt("wall_main_background_id");
    } else {
      backgroundId = defaultBackgroundId;
    }
    window = getActivity().getWindow();
    Drawable background = new ColorDrawable(getResources().getColor(backgroundId));
    window.setBackgroundDrawable(background);
    // Both events are tied to `wallId`; in "webview" mode that id is null.
    this.impressionReporter = new ReportEvent(this.wallId, "impression");
    this.clickReporter = new ReportEvent(this.wallId, "click");
    this.reporter = new WallReporter(getActivity());
    this.downloader = new AdTrackingHelper(getActivity(), this.wallId);
    this.downloader.setListener(new WallDownloadListener(this));
    // Only "wall" mode loads wall data, using the app id and key held by `SdkContext`.
    if ("wall".equals(type)) {
      WallLoader loader =
          new WallLoader(
              getActivity());
      loader.load(SdkContext.getInstance().getAppId(),
          SdkContext.getInstance().getAppKey(), this.wallId);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Guards on the mode because the "webview" mode never needs these reports sent.
    if ("wall".equals(type)) {
      this.reporter.report(this.wallId, SdkContext.getInstance().getAppId());
      this.clickReporter.report();
      this.impressionReporter.report();
    }
  }

  /**
   * Creates the dialog once and reuses it, but inflates and sets fresh content on every call. Any
   * exception is logged instead of thrown.
   */
  public final void showLoadingDialog() {
    try {
      if (loadingDialog == null) {
        loadingDialog = new Dialog(getActivity());
        WindowManager.LayoutParams attributes = loadingDialog.getWindow().getAttributes();
        loadingDialog.getWindow().setAttributes(attributes);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
      }
      // A layout id under "wall_load_id" replaces the built-in click-loading layout.
      View content = getArguments() != null && getArguments().containsKey("wall_load_id")
          ? View.inflate(getActivity(), getArguments().getInt("wall_load_id"), null)
          : View.inflate(getActivity(),
              ResourceUtils.getInstance(getActivity()).getLayoutId("mobvista_wall_click_loading"),
              null);
      loadingDialog.setContentView(content);
      loadingDialog.show();
    } catch (Exception e) {
      Log.e("", "Exception", e);
    }
  }

  /**
   * Dismisses only while attached to an activity and while the dialog is showing, so calling it
   * repeatedly or before `showLoadingDialog` does nothing.
   */
  public final void dismissLoadingDialog() {
    try {
      if (getActivity() != null && loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
    } catch (Exception e) {
      Log.e("", "Exception", e);
    }
  }

  /**
   * Supplies one page per wall category. Titles and fragments are read from the outer fragment's
   * `tabs` list.
   */
  final class WallPagerAdapter extends FragmentPagerAdapter {

    public WallPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public final int getCount() {
      if (tabs == null) return 0;
      return tabs.size();
    }

    @Override
    public final Fragment getItem(int index) {
      Log.e("", "new fragment" + index);
      FragmentActivity activity = AppWallFragment.this.getActivity();
      ReportEvent clickReport = clickReporter;
      ReportEvent impreReport = impressionReporter;
      AdTrackingHelper downloader = AppWallFragment.this.downloader;
      String wallId = AppWallFragment.this.wallId;
      WallCategory category = tabs.get(index);

      WallReporter reporter = AppWallFragment.this.reporter;
      int tabStyle = AppWallFragment.this.tabStyle;
      Fragment fragment =
          new AppWallTabFragment(activity, clickReport, impreReport, downloader, wallId, category,
              reporter, tabStyle);
      Bundle arguments = new Bundle();
      // Only positive ids are forwarded, so a stored 0 behaves like an absent key and the tab
      // falls back to its own default.
      if (AppWallFragment.this.getArguments().containsKey("wall_button_background_id")) {
        int i =
            AppWallFragment.this.getArguments().getInt("wall_button_background_id", 0);
        if (i > 0) {
          arguments.putInt("wall_button_background_id", i);
        }
      }
      if (AppWallFragment.this.getArguments().containsKey("wall_load_id")) {
        int i = AppWallFragment.this.getArguments().getInt("wall_load_id", 0);
        if (i > 0) {
          arguments.putInt("wall_load_id", i);
        }
      }
      fragment.setArguments(arguments);
      return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
      // Position must lie within tabs, as it does for indices below getCount().
      WallCategory category = tabs.get(position);
      return category.getTitle();
    }
  }
}
