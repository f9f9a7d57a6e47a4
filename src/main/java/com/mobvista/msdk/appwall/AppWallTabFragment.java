/*
 * Shows one category of an app wall as a header ad, a three-column grid, a four-column row and a
 * scrolling list, and reports clicks and impressions for each of these sections. Loading starts in
 * loadWallContent once the view exists and the tab is visible. Campaigns cached in the database
 * are shown at once; otherwise loadAds requests a page from the server behind a loading view, or
 * shows a retry view when offline. When the category has ad source settings, a
 * LoadAdSourcesRunnable is also posted, and loadAdSources and loadFromSource walk a priority queue
 * of header ad sources, each third-party attempt guarded by an 8 second LoadTimeoutTask that
 * shares the same queue. rootLayout is the only view ever returned, and its children are swapped
 * between the loading, retry and list views.
 */
package com.mobvista.msdk.appwall;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mobvista.msdk.appwall.adapter.AppListAdapter;
import com.mobvista.msdk.appwall.model.AdSourceSetting;
import com.mobvista.msdk.appwall.model.SectionTitle;
import com.mobvista.msdk.appwall.model.WallCategory;
import com.mobvista.msdk.appwall.report.WallReporter;
import com.mobvista.msdk.appwall.report.event.ClickRecord;
import com.mobvista.msdk.appwall.report.event.ImpressionTracker;
import com.mobvista.msdk.appwall.report.event.ReportEvent;
import com.mobvista.msdk.appwall.request.WallRequester;
import com.mobvista.msdk.appwall.view.FacebookAdContainer;
import com.mobvista.msdk.appwall.view.ZoomTextView;
import com.mobvista.msdk.base.fragment.AbstractTabFragment;
import com.mobvista.msdk.core.common.click.ClickHandler;
import com.mobvista.msdk.core.common.image.ImageCallback;
import com.mobvista.msdk.core.common.image.ImageLoader;
import com.mobvista.msdk.core.controller.SdkContext;
import com.mobvista.msdk.core.db.CampaignDao;
import com.mobvista.msdk.core.db.DatabaseHelper;
import com.mobvista.msdk.core.entity.Campaign;
import com.mobvista.msdk.core.loader.AdmobNativeLoader;
import com.mobvista.msdk.core.loader.FacebookNativeLoader;
import com.mobvista.msdk.core.loader.MyTargetNativeLoader;
import com.mobvista.msdk.core.utils.DeviceUtils;
import com.mobvista.msdk.core.utils.Logger;
import com.mobvista.msdk.core.utils.ResourceUtils;
import com.mobvista.msdk.nativead.BaseCampaign;
import com.mobvista.msdk.nativead.Frame;
import com.mobvista.msdk.nativead.NativeAdListener;
import com.mobvista.msdk.setting.Setting;
import com.mobvista.msdk.setting.SettingManager;
import com.mobvista.msdk.tracking.AdTrackingHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;

import ru.mail.android.mytarget.nativeads.NativePromoAd;

public final class AppWallTabFragment extends AbstractTabFragment {

	/**
	 * Context used for every view, resource lookup and device query in this fragment, including
	 * before the fragment is attached.
	 */
	Context context;

	/**
	 * Category shown by this tab; its id picks the start page, keys the campaign cache and is sent
	 * with every wall request.
	 */
	WallCategory wallUnit;

	/**
	 * Ad source settings of the category; when null, hasSettings stays false and no header ad
	 * sources are loaded.
	 */
	AdSourceSetting adSettings;

	/**
	 * Receives the impression tracker in the constructor, so impressions recorded through
	 * impressionTracker flow to this reporter.
	 */
	public ReportEvent impressionReporter;

	/**
	 * Target of every ClickRecord built by reportClick.
	 */
	public ReportEvent clickReporter;

	/**
	 * Set to true by showMyTargetHeader once it starts building a header.
	 */
	boolean topAdShown;

	/**
	 * Guards the one-time reportFirstCampaign call for category 0, so that a second cached load
	 * does not report again.
	 */
	boolean firstAdReported;

	boolean tabLoaded = false;

	/**
	 * Page number sent with each wall request; it starts at startPage.
	 */
	int currentPage;
	/**
	 * Taken from adSettings.isZoom() and passed to the ZoomTextView buttons of the header banners.
	 */
	boolean zoomEnabled = false;
	/**
	 * loadWallContent proceeds only while this is true. It is cleared just before a network
	 * request, so that a second visibility change cannot start a parallel one, and set again when
	 * the network is unavailable, so that a later attempt can retry.
	 */
	boolean loadEnabled = true;

	/**
	 * Reused across AdMob header rebuilds; showAdmobHeader creates it only on first use for
	 * content ads.
	 */
	private NativeContentAdView admobContentView;

	/**
	 * Reused across AdMob header rebuilds; showAdmobHeader creates it only on first use for
	 * app-install ads.
	 */
	private NativeAppInstallAdView admobInstallView;

	AdTrackingHelper downloader;

	/**
	 * Set once cached campaigns have been shown; it then blocks any further loadWallContent run.
	 */
	boolean dataLoaded;

	/**
	 * Created lazily in registerAdView, the first time a header campaign has a non-empty click URL
	 * to preload.
	 */
	ClickHandler clickHandler;

	/**
	 * Campaigns currently in the wall. It is null until showAdList builds the list, and installed
	 * apps are removed from it there.
	 */
	List<Campaign> adList;

	/**
	 * Registered with impressionReporter in the constructor; each track call tags its campaigns
	 * with a section letter: A for header, B for grid, C for row, D for list.
	 */
	public ImpressionTracker impressionTracker;

	/**
	 * Header slot of the list view, created by whichever runs first, showAdList or a header
	 * builder. showAdList starts it GONE, and each header builder makes it VISIBLE, so a header ad
	 * that arrives after the list still appears at its top.
	 */
	LinearLayout headerContainer;

	/**
	 * Holds the single-ad Facebook banner built in onAdsManagerLoaded before it is added to
	 * headerContainer.
	 */
	LinearLayout singleAdContainer;

	/**
	 * Adapter for the list part; it receives adList and the number of campaigns already placed in
	 * the grid and the row.
	 */
	AppListAdapter adapter;

	/**
	 * Multi-ad Facebook header, used when the ads manager returns a number of campaigns other than
	 * one.
	 */
	private FacebookAdContainer facebookAdContainer;

	public final WallReporter reporter;

	/**
	 * True when the category carried ad source settings; only then does loadWallContent schedule
	 * the header ad load.
	 */
	private boolean hasSettings;

	/**
	 * Built once by showAdList and then placed into rootLayout by showListView.
	 */
	WallListView adListView;

	/**
	 * Created in the constructor, so it posts to the Looper of the thread that built the fragment;
	 * it carries the delayed source load and the 8 second timeouts.
	 */
	private Handler handler;

	/**
	 * The one view onCreateView ever returns. It is kept across view recreation, and its children
	 * are replaced by showLoading, showError and showListView.
	 */
	private RelativeLayout rootLayout;

	private View loadingView;

	private View retryView;

	/**
	 * Mirrors the last setUserVisibleHint value; loadWallContent requires it to be true.
	 */
	private boolean userVisible;

	/**
	 * First page to request: 0 for category id 0 and 2 for any other category.
	 */
	int startPage;

	private FacebookNativeLoader facebookLoader;

	/**
	 * Set by the first onCreateView, so that loadWallContent knows rootLayout exists.
	 */
	private boolean viewCreated;

	/**
	 * Style of the tab; the value 1 enables preloading of campaigns flagged for it in
	 * loadWallContent.
	 */
	int tabStyle;
	String unitId;
	boolean resumed;
	/**
	 * Pixel value of 8 dp, used as root padding and subtracted twice from the screen width when
	 * cells and banners are sized.
	 */
	int padding;

	/**
	 * Category id 0 starts at page 0 and any other category at page 2. The impression tracker is
	 * registered on impressionReporter here, so impressionReporter must be non-null.
	 */
	public AppWallTabFragment(final Context context,
	                          final ReportEvent clickReporter,
	                          final ReportEvent impressionReporter,
	                          final AdTrackingHelper downloader,
	                          final String unitId,
	                          final WallCategory unit,
	                          final WallReporter reporter,
	                          int tabStyle) {
		this.context = context;
		handler = new Handler();
		wallUnit = unit;
		this.reporter = reporter;
		// With a category id of 5, startPage and currentPage both become 2; with id 0, both are 0.
		startPage = wallUnit.getId() != 0 ? 2 : 0;
		currentPage = startPage;
		this.downloader = downloader;
		this.unitId = unitId;
		adSettings = wallUnit.getAdSourceSetting();
		if (adSettings != null) {
			hasSettings = true;
			zoomEnabled = adSettings.isZoom();
		}
		this.tabStyle = tabStyle;

		// Computed once here, so later changes in display density are not reflected in the layout
		// sizes.
		padding = DeviceUtils.dpToPx(this.context, 8);
		this.clickReporter = clickReporter;
		this.impressionReporter = impressionReporter;
		impressionTracker = new ImpressionTracker();
		// The tracker must be added before any header or grid calls impressionTracker.track, which
		// is why it is attached in the constructor.
		this.impressionReporter.addTracker(impressionTracker);
	}

	/**
	 * Builds one ClickRecord from the campaign's id, type and extra data plus the given section,
	 * unit, position and click type, and passes it to clickReporter; a null campaign reports
	 * nothing.
	 */
	final void reportClick(String section, String unitId, int clickType, int position, Campaign campaign) {
		if (campaign != null) {
			ClickRecord record = new ClickRecord();
			record.setClickType(clickType);
			record.setCampaignId(campaign.getCampaignId());
			record.setPosition(position);
			record.setSection(section);
			record.setUnitId(unitId);
			record.setAdType(campaign.getType());
			record.setExtraData(campaign.getExtraData());
			clickReporter.report(record);
		}
	}

	/**
	 * The static flag is set before the click is passed to downloader and reported.
	 */
	void onCampaignClick(String section, String unitId, int clickType, int position, Campaign campaign) {
		// Set before downloader.onAdClick runs, so the helper already sees the flag while it
		// handles this click.
		AdTrackingHelper.hasClicked = true;
		downloader.onAdClick(campaign);
		reportClick(section, unitId, clickType, position, campaign);
	}

	/**
	 * List-item clicks are always reported with click type 0.
	 */
	void reportItemClick(String section, String unitId, int position, Campaign campaign) {
		reportClick(section, unitId, 0, position, campaign);
	}

	/**
	 * Removes every campaign of the batch whose package is installed. When the batch consists of
	 * the last entries appended to adList, size is the count before them. For example, 10 entries
	 * with 4 just appended gives size 6, and if all 4 are installed adList falls back to 6 and the
	 * toast appears.
	 */
	void removeInstalled(List<Campaign> installed) {
		int size = adList.size() - installed.size();
		for (Campaign c : installed) {
			if (DeviceUtils.isAppInstalled(context, c.getPackageName())) {
				// Removes the first element equal to c, as judged by Campaign.equals.
				adList.remove(c);
			}
		}

		if (size == adList.size())
			Toast.makeText(context, "No more data", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Listener for one AdMob header attempt. It shares the source queue and the timeout task with
	 * loadFromSource, so either the callback or the timeout moves on to the next source, and
	 * results that arrive after a timeout are dropped.
	 */
	public final class AdmobLoadListener implements NativeAdListener {
		Queue<Integer> sources;
		String unitId;
		Map<String, Object> params;
		LoadTimeoutTask timeoutTask;

		public AdmobLoadListener(Queue<Integer> s, String u, Map<String, Object> p, LoadTimeoutTask task) {
			sources = s;
			unitId = u;
			params = p;
			timeoutTask = task;
		}

		@Override
		public final void onAdLoadError(String error) {
			// Cancels the pending timeout so that it cannot also poll the shared queue and start a
			// second source.
			if (handler != null && timeoutTask != null)
				handler.removeCallbacks(timeoutTask);

			// after a timeout the next source is already loading
			if (!timeoutTask.timedOut) {
				if (sources != null && sources.size() > 0) {
					// Polls the next source type from the shared queue, so that the same type is
					// never tried twice in one chain.
					int sourceType = sources.poll();
					loadFromSource(sources, sourceType, unitId, params);
				}
			}
		}

		@Override
		public final void onAdLoaded(List<BaseCampaign> campaigns) {
			// A successful load cancels the timeout before the result is checked, so the chain
			// stops here.
			if (handler != null && timeoutTask != null)
				handler.removeCallbacks(timeoutTask);

			if (!timeoutTask.timedOut && campaigns != null && campaigns.size() > 0) {
				List<Campaign> newList = new ArrayList<Campaign>();
				for (BaseCampaign c : campaigns) {
					// The loader is expected to hand back Campaign objects; every element is cast.
					newList.add((Campaign) c);
				}
				// Only the first campaign is shown in the header; any others are ignored.
				Campaign c = newList.get(0);
				if (c != null) {
					showAdmobHeader(c);
				}
			}
		}

		@Override
		public final void onFramesLoaded(List<Frame> arg0) {
		}
	}

	/**
	 * Posted 8 seconds after a third-party load starts. If it runs first, it marks the attempt as
	 * timed out and starts the next queued source. For example, with queue [6, 1] left after
	 * Facebook was polled, a silent Facebook load leads here to an AdMob load, and a late Facebook
	 * callback is then ignored.
	 */
	final class LoadTimeoutTask implements Runnable {
		Queue<Integer> sources;
		String unitId;
		Map<String, Object> params;
		private boolean timedOut;

		public LoadTimeoutTask(Queue<Integer> s, String u, Map<String, Object> p) {
			sources = s;
			unitId = u;
			params = p;
		}

		@Override
		public final void run() {
			// Set before the next source starts, so that the listener holding this task discards
			// any result that arrives afterwards.
			timedOut = true;
			if (sources != null && sources.size() > 0) {
				int type = sources.poll();
				loadFromSource(sources, type, unitId, params);
			}
		}
	}

	/**
	 * Requests the next page of campaigns for this category and passes the result to
	 * FilterAdsCallback. Without a network connection, no request is made and the retry view is
	 * shown instead.
	 */
	final void loadAds() {
		if (!DeviceUtils.isNetworkAvailable(context)) {
			// Re-enables loading because no request is in flight; otherwise a later visibility
			// change or retry could never load again.
			loadEnabled = true;
			showError("Network unavailable,please check your network and try again.");
		} else {
			// The IDs of the campaigns already shown are sent as a JSON array string, for example
			// ["a","b"]; an empty string is sent when adList is null or empty.
			String t = "";
			if (adList != null && adList.size() > 0) {
				List<Campaign> list = adList;
				if (list != null) {
					JSONArray jsonArray = new JSONArray();
					for (Campaign c : list) {
						jsonArray.put(c.getCampaignId());
					}
					if (jsonArray.length() > 0) {
						t = jsonArray.toString();
					}
				}
			}
			// The page number and the exclusion string go together with the category id and
			// unitId; the request result is handled only by FilterAdsCallback.
			new WallRequester(context).load(wallUnit.getId(), unitId, currentPage, t, new FilterAdsCallback(this), "2");
		}
	}

	/**
	 * Runs only once the view exists, the tab is visible and nothing is loaded or loading yet. Both
	 * onCreateView and setUserVisibleHint call it, so whichever comes last starts the load.
	 */
	final void loadWallContent() {
		if (viewCreated && userVisible && !dataLoaded && loadEnabled) {
			// The header ad load is delayed by 100 ms and runs independently of the list load
			// below.
			if (hasSettings)
				handler.postDelayed(new LoadAdSourcesRunnable(this), 100);

			CampaignDao campaignDao = CampaignDao.getInstance(DatabaseHelper.getInstance(getActivity()));
			List<Campaign> cachedList = campaignDao.getCampaigns(wallUnit.getId(), unitId);
			// Cached campaigns win over the network. They are shown at once and then deleted from
			// the database, so the next load of this category goes to the server.
			if (cachedList != null && cachedList.size() != 0) {
				dataLoaded = true;
				for (Campaign campaign : cachedList) {
					// Preloading applies only to flagged campaigns on tab style 1.
					if (campaign.isPreload() && tabStyle == 1)
						downloader.preload(campaign);
				}
				// Only category 0 reports its first cached campaign's request id, and only once
				// per fragment.
				if (wallUnit.getId() == 0 && !firstAdReported) {
					Campaign c = cachedList.get(0);
					reporter.reportFirstCampaign(c.getRequestId());
					firstAdReported = true;
				}
				campaignDao.deleteCampaigns(wallUnit.getId(), unitId);
				// The loading and retry views are removed before the list is shown, so that
				// showListView finds rootLayout in a clean state.
				hideLoading();
				hideRetryView();
				showAdList(cachedList);
				showListView();
			} else {
				// Cleared before the request so that another call while it is pending finds
				// loadEnabled false and stops.
				loadEnabled = false;
				showLoading();
				loadAds();
			}
		}
	}

	final void showListView() {
		// Swaps the root content to the list only when the list is not already its child, which
		// avoids a needless removeAllViews.
		if (adListView != null && rootLayout.indexOfChild(adListView) == -1) {
			rootLayout.removeAllViews();
			rootLayout.addView(adListView);
		}
	}

	/**
	 * Builds the image banner header for a myTarget campaign: a full-width image with a
	 * translucent strip of icon, title and description, a call-to-action button, and a "Sponsored"
	 * label at the top start corner. The views are registered for clicks and impressions through
	 * registerAdView. It returns at once when the fragment has no activity, because the resource
	 * lookups below need one.
	 */
	void showMyTargetHeader(BaseCampaign c) {
		if (getActivity() == null)
			return;
		topAdShown = true;
		if (headerContainer == null) {
			headerContainer = new LinearLayout(context);
		}
		// The header is cleared first, so a new ad replaces any earlier header instead of stacking
		// beneath it.
		headerContainer.removeAllViews();
		headerContainer.setVisibility(View.VISIBLE);
		headerContainer.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout imgContainer = new RelativeLayout(context);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The banner keeps a 796:416 ratio inside the padded width. With a 1080 px screen and
		// padding 24, w is 1032 and h is 1032 * 416 / 796 = 539 after integer truncation.
		int w = (int) (DeviceUtils.getScreenWidth(context) - padding * 2);
		int h = w * 416 / 796;
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgContainer.addView(imageView, new RelativeLayout.LayoutParams(w, h));
		ImageLoader.getInstance(context).load(c.getImageUrl(), new ImageCallback(imageView));
		headerContainer.addView(imgContainer, imgParam);

		ColorDrawable bkDrawable = new ColorDrawable(Color.BLACK);
		// Alpha 120 of 255 gives black that is about 47 percent opaque behind the white text.
		bkDrawable.setAlpha(120);

		LinearLayout contentContainer = new LinearLayout(context);
		contentContainer.setBackgroundDrawable(bkDrawable);
		contentContainer.setPadding(padding, padding, padding, padding);

		ImageView contentIcon = new ImageView(context);
		int width = DeviceUtils.dpToPx(context, 40.5f);
		contentContainer.addView(contentIcon, new LinearLayout.LayoutParams(width, width));
		ImageLoader.getInstance(context).load(c.getIconUrl(), new ImageCallback(contentIcon));

		LinearLayout labelContainer = new LinearLayout(context);
		labelContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParam.leftMargin = DeviceUtils.dpToPx(context, 10);
		labelParam.weight = 1;
		contentContainer.addView(labelContainer, labelParam);

		int roundRadius = DeviceUtils.dpToPx(context, 6);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(getResources().getColor(
				ResourceUtils.getInstance(context).getColorId("mobvista_green")));
		gradientDrawable.setCornerRadius(roundRadius);

		ZoomTextView button = new ZoomTextView(context);
		button.setZoom(zoomEnabled);
		int btnPadding = DeviceUtils.dpToPx(context, 6);
		button.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		button.setGravity(Gravity.CENTER);
		button.setSingleLine();
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 14));
		button.setTextColor(Color.WHITE);
		if (getActivity() != null) {
			// A button background passed in the fragment arguments overrides the default rounded
			// green drawable; the same rule is applied to every button in this class.
			if (getArguments() != null && getArguments().containsKey("wall_button_background_id")) {
				button.setBackgroundDrawable(getResources().getDrawable(getArguments().getInt("wall_button_background_id")));
			} else {
				button.setBackgroundDrawable(gradientDrawable);
			}
			button.setText(c.getCallToAction());

			LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 30));
			btnParam.weight = 1;
			btnParam.gravity = Gravity.CENTER;
			btnParam.topMargin = DeviceUtils.dpToPx(context, 7);
			headerContainer.addView(button, btnParam);

			TextView titleTv = new TextView(context);
			titleTv.setText(c.getAppName());
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 15));
			titleTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_white")));
			titleTv.setSingleLine();
			labelContainer.addView(titleTv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			TextView descTv = new TextView(context);
			descTv.setText(c.getAppDesc());
			descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 9));
			descTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_white")));
			descTv.setMaxLines(2);
			LinearLayout.LayoutParams desParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			desParam.gravity = Gravity.TOP;
			labelContainer.addView(descTv, desParam);

			RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			layParam.bottomMargin = DeviceUtils.dpToPx(context, 10);
			imgContainer.addView(contentContainer, layParam);

			ColorDrawable bkBg = new ColorDrawable(Color.BLACK);
			bkBg.setAlpha(120);

			TextView sponserTv = new TextView(context);
			sponserTv.setBackgroundDrawable(bkBg);
			sponserTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_white")));
			sponserTv.setText("Sponsored");
			sponserTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 7));
			int sponsorPadding = DeviceUtils.dpToPx(context, 2);
			sponserTv.setPadding(sponsorPadding, sponsorPadding, sponsorPadding, sponsorPadding);

			RelativeLayout.LayoutParams sponsorParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			sponsorParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// 适应rtl
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 17) {
				sponsorParam.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
			} else {
				sponsorParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}
			imgContainer.addView(sponserTv, sponsorParam);
			// Type 3 campaigns carry a Facebook NativeAd. For them an AdChoicesView is added, and
			// the Sponsored label is made INVISIBLE, which keeps its space in the layout.
			if (c.getType() == 3) {
				com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) c.getNativeAd();
				imgContainer.addView(new AdChoicesView(context, nativeAd), new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				sponserTv.setVisibility(View.INVISIBLE);
			}
			// Only the image, the info strip and the button are passed as clickable views for ad
			// networks that take such a list.
			List<View> views = new ArrayList<View>();
			views.add(imageView);
			views.add(contentContainer);
			views.add(button);
			registerAdView(c, headerContainer, views);
		}
	}

	/**
	 * Builds the same banner layout as the myTarget header, but wraps it in an AdMob native ad
	 * view. Each asset view is registered with its role: image, icon or logo, call to action,
	 * headline and body. An ad of install type uses NativeAppInstallAdView, and a content ad uses
	 * NativeContentAdView.
	 */
	private void showAdmobHeader(BaseCampaign c) {
		if (getActivity() == null)
			return;
		ViewGroup adView = null;
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		if (headerContainer == null) {
			headerContainer = new LinearLayout(context);
		}
		headerContainer.removeAllViews();
		// The admob type string selects which of the two cached ad views is reused as the wrapper.
		if ("admob_type".equals(c.getAdmobType())) {
			if (admobInstallView == null) {
				admobInstallView = new NativeAppInstallAdView(context);
			}
			adView = admobInstallView;
		} else if ("admob_content".equals(c.getAdmobType())) {
			if (admobContentView == null) {
				admobContentView = new NativeContentAdView(context);
			}
			adView = admobContentView;
		}
		headerContainer.setVisibility(View.VISIBLE);

		RelativeLayout imgContainer = new RelativeLayout(context);
		ImageView imageView = new ImageView(context);
		// The role setters follow the runtime class of the native ad object, while the wrapper
		// view was chosen from the admob type string above.
		if (c.getNativeAd() instanceof NativeAppInstallAd) {
			((NativeAppInstallAdView) adView).setImageView(imageView);
		} else if (c.getNativeAd() instanceof NativeContentAd) {
			((NativeContentAdView) adView).setImageView(imageView);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		int w = (int) (DeviceUtils.getScreenWidth(context) - padding * 2);
		int h = w * 416 / 796;
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgContainer.addView(imageView, new RelativeLayout.LayoutParams(w, h));
		ImageLoader.getInstance(context).load(c.getImageUrl(), new ImageCallback(imageView));
		container.addView(imgContainer, imgParam);

		ColorDrawable bkDrawable = new ColorDrawable(Color.BLACK);
		bkDrawable.setAlpha(120);

		LinearLayout contentContainer = new LinearLayout(context);
		contentContainer.setOrientation(LinearLayout.HORIZONTAL);
		contentContainer.setBackgroundDrawable(bkDrawable);
		contentContainer.setPadding(padding, padding, padding, padding);

		ImageView contentIcon = new ImageView(context);
		int width = DeviceUtils.dpToPx(context, 40.5f);
		contentContainer.addView(contentIcon, new LinearLayout.LayoutParams(width, width));
		// App-install ads use the icon role, while content ads register the same ImageView as the
		// logo.
		if (c.getNativeAd() instanceof NativeAppInstallAd) {
			((NativeAppInstallAdView) adView).setIconView(contentIcon);
		} else if (c.getNativeAd() instanceof NativeContentAd) {
			((NativeContentAdView) adView).setLogoView(contentIcon);
		}
		ImageLoader.getInstance(context).load(c.getIconUrl(), new ImageCallback(contentIcon));

		LinearLayout labelContainer = new LinearLayout(context);
		labelContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParam.leftMargin = DeviceUtils.dpToPx(context, 10);
		labelParam.weight = 1;
		contentContainer.addView(labelContainer, labelParam);

		int roundRadius = DeviceUtils.dpToPx(context, 6);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(getResources().getColor(
				ResourceUtils.getInstance(context).getColorId("mobvista_green")));
		gradientDrawable.setCornerRadius(roundRadius);

		TextView button = new TextView(context);
		int btnPadding = DeviceUtils.dpToPx(context, 6);
		button.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		button.setGravity(Gravity.CENTER);
		button.setSingleLine();
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 14));
		button.setTextColor(Color.WHITE);
		if (getArguments() != null && getArguments().containsKey("wall_button_background_id")) {
			// This is checked before the argument drawable is read, because getResources needs an
			// attached activity.
			if (getActivity() == null) {
				return;
			}
			button.setBackgroundDrawable(getResources().getDrawable(getArguments().getInt("wall_button_background_id")));
		} else {
			button.setBackgroundDrawable(gradientDrawable);
		}
		button.setText(c.getCallToAction());
		if (c.getNativeAd() instanceof NativeAppInstallAd) {
			((NativeAppInstallAdView) adView).setCallToActionView(button);
		} else if (c.getNativeAd() instanceof NativeContentAd) {
			((NativeContentAdView) adView).setCallToActionView(button);
		}
		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 30));
		btnParam.gravity = Gravity.CENTER_VERTICAL;
		btnParam.topMargin = DeviceUtils.dpToPx(context, 7);
		container.addView(button, btnParam);

		TextView titleTv = new TextView(context);
		titleTv.setText(c.getAppName());
		if (c.getNativeAd() instanceof NativeAppInstallAd) {
			((NativeAppInstallAdView) adView).setHeadlineView(titleTv);
		} else if (c.getNativeAd() instanceof NativeContentAd) {
			((NativeContentAdView) adView).setHeadlineView(titleTv);
		}
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 15));
		titleTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_white")));
		titleTv.setMaxLines(2);
		labelContainer.addView(titleTv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView descTv = new TextView(context);
		descTv.setText(c.getAppDesc());
		if (c.getNativeAd() instanceof NativeAppInstallAd) {
			((NativeAppInstallAdView) adView).setBodyView(descTv);
		} else if (c.getNativeAd() instanceof NativeContentAd) {
			((NativeContentAdView) adView).setBodyView(descTv);
		}
		descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 9));
		descTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_white")));
		descTv.setMaxLines(2);
		LinearLayout.LayoutParams desParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		desParam.gravity = Gravity.TOP;
		labelContainer.addView(descTv, desParam);

		RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layParam.bottomMargin = DeviceUtils.dpToPx(context, 10);
		imgContainer.addView(contentContainer, layParam);

		ColorDrawable bkBg = new ColorDrawable(Color.BLACK);
		bkBg.setAlpha(120);

		TextView sponserTv = new TextView(context);
		sponserTv.setBackgroundDrawable(bkBg);
		sponserTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_white")));
		sponserTv.setText("Sponsored");
		sponserTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 7));
		int sponsorPadding = DeviceUtils.dpToPx(context, 2);
		sponserTv.setPadding(sponsorPadding, sponsorPadding, sponsorPadding, sponsorPadding);

		RelativeLayout.LayoutParams sponsorParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sponsorParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// 适应rtl
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 17) {
			sponsorParam.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
		} else {
			sponsorParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}
		imgContainer.addView(sponserTv, sponsorParam);

		// The ad object is attached only after every asset view has been assigned its role and the
		// layout is inside the wrapper.
		adView.addView(container);
		headerContainer.addView(adView);
		NativeAd nativeAd = (NativeAd) c.getNativeAd();
		if (adView instanceof NativeAppInstallAdView) {
			((NativeAppInstallAdView) adView).setNativeAd(nativeAd);
		} else if (adView instanceof NativeContentAdView) {
			((NativeContentAdView) adView).setNativeAd(nativeAd);
		}
	}

	/**
	 * Builds the header source queue from the configured priority list and starts the first entry.
	 * With priorities [3, 6, 1], Facebook loads first while [6, 1] stays queued for failures and
	 * timeouts. When no priorities are set, source type 1 is loaded directly with a null queue, so
	 * nothing can follow it. It assumes the category has ad source settings.
	 */
	void loadAdSources() {
		List<Integer> priorities = wallUnit.getAdSourceSetting().getAdSourcePriority();
		String settingUnitId = wallUnit.getAdSourceSetting().getUnitId();
		Queue<Integer> sources;
		if (priorities != null && priorities.size() > 0) {
			sources = new LinkedList<Integer>();
			// A new LinkedList is filled so that polling never changes the priority list held by
			// the settings.
			for (Integer k : priorities) {
				sources.add(k);
			}
		} else {
			loadAdSource(null, 1, settingUnitId, null);
			sources = null;
		}
		if (sources != null && sources.size() > 0) {
			int source = sources.poll();
			Logger.debug("", "tab start queue adsource = " + source);
			loadFromSource(sources, source, settingUnitId, null);
		}
	}

	/**
	 * Requests native campaigns of the given type for the settings unit id; NativeLoadCallback
	 * receives the remaining queue so the chain can go on from there.
	 */
	final void loadAdSource(final Queue<Integer> sources,
	                        final int type,
	                        final String unitId,
	                        final Map<String, Object> params) {
		Logger.debug("", "START LOAD MV MVNATIVE");
		new WallRequester(context).load(unitId, type, new NativeLoadCallback(this, sources, unitId, params));
	}

	/**
	 * Connects a header campaign to its network's interaction tracking. A Facebook ad (type 3)
	 * registers the clickable views, a myTarget ad (type 7) registers the whole view, and any
	 * other campaign preloads its click URL and gets a section A click listener at position 0. An
	 * impression in section A is tracked even when registration throws, because the exception is
	 * only logged.
	 */
	private void registerAdView(BaseCampaign c, View view,
	                            List<View> clickableViews) {
		final Campaign campaign = (Campaign) c;
		try {
			if (c.getType() == 3) {
				com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) campaign.getNativeAd();
				nativeAd.setAdListener(new FacebookAdListener(this, campaign));
				nativeAd.registerViewForInteraction(view, clickableViews);
			} else if (c.getType() == 7) {
				NativePromoAd promoAd = (NativePromoAd) c.getNativeAd();
				promoAd.setListener(new MyTargetAdListener(this, campaign));
				promoAd.registerView(view);
			} else if (campaign != null) {
				if (!TextUtils.isEmpty(campaign.getClickUrl())) {
					if (clickHandler == null) {
						clickHandler = new ClickHandler(context);
					}
					clickHandler.preload(campaign.getClickUrl());
				}
				view.setOnClickListener(new CampaignClickListener(this, "A", wallUnit.getAdSourceSetting().getUnitId(), 0, campaign));
			}
		} catch (Exception e) {
			Logger.warn("", "registerview exception!");
		}
		// A single-element list is built because track takes a list of campaigns.
		List<Campaign> camps = new ArrayList<Campaign>();
		camps.add(campaign);
		impressionTracker.track(camps, wallUnit.getName(), "A",
				wallUnit.getAdSourceSetting().getUnitId());
	}

	/**
	 * Starts one header source by type and falls back along the queue. Types 1 and 2 and any
	 * unknown type go straight to loadAdSource. Types 3, 6 and 7 first check by reflection that
	 * the Facebook, AdMob or myTarget classes exist, and fall back to type 1 when they do not. An
	 * empty placement id for the source skips to the next queued type, and a successful start arms
	 * an 8 second LoadTimeoutTask.
	 */
	public final void loadFromSource(final Queue<Integer> sources,
	                                 final int type,
	                                 final String unitId,
	                                 final Map<String, Object> params) {
		switch (type) {
			case 1: {
				loadAdSource(sources, 1, unitId, params);
				break;
			}
			case 2: {
				loadAdSource(sources, 2, unitId, params);
				break;
			}
			case 3: {
				SdkContext app = SdkContext.getInstance();
				Setting config = SettingManager.getSetting(app.getAppId());
				// When the device check is enabled in the app settings and the device is not
				// supported, Facebook is replaced by a type 1 load.
				if (config != null && config.isDeviceCheckEnabled()) {
					if (!DeviceUtils.isDeviceSupported()) {
						loadAdSource(sources, 1, unitId,
								params);
						break;
					}
				}
				try {
					// If any of these classes is missing, Class.forName throws, and the catch
					// block loads type 1 instead.
					Class.forName("com.facebook.ads.AdListener");
					Class.forName("com.facebook.ads.AdError");
					Class.forName("com.facebook.ads.NativeAd");
					Logger.debug("", "START LOAD MV FACEBOOK");
					facebookLoader = new FacebookNativeLoader();
					Context context = SdkContext.getInstance().getContext();
					String placementid = wallUnit.getAdSourceSetting().getFacebookPlacementId();
					if (!TextUtils.isEmpty(placementid)) {
						if (!facebookLoader
								.init(context,
										placementid,
										Integer.valueOf(wallUnit
												.getAdSourceSetting().getFacebookAdNum()))) {
							Logger.error("",
									"facebook init error");
							// An init failure is raised as ClassNotFoundException so that it
							// reaches the same type 1 fallback as a missing library.
							throw new ClassNotFoundException();
						}
						LoadTimeoutTask timeOutTask = new LoadTimeoutTask(sources, unitId, params);
						FacebookLoadListener loadListener = new FacebookLoadListener(sources, unitId, params, timeOutTask);
						// Armed before load is called, so that a loader which never calls back
						// still lets the queue move on.
						handler.postDelayed(timeOutTask, 8000);// 8s
						facebookLoader.setManagerListener(loadListener);
						// A false return is only logged; the armed timeout still moves to the next
						// source after 8 seconds.
						if (!facebookLoader.load(loadListener)) {
							Logger.error("",
									"facebook init error");
						}
					} else {
						if (sources != null && sources.size() > 0) {
							int nextType = sources.poll();
							loadFromSource(sources, nextType, unitId, params);
						}
					}
				} catch (Exception e) {
					Logger.error("", "make true you have facebook sdk in your project!");
					loadAdSource(sources, 1, unitId, params);
				}
				break;
			}
			case 6: {
				try {
					Class.forName("com.google.android.gms.ads.formats.NativeAd");
					Class.forName("com.google.android.gms.ads.AdLoader");
					Logger.debug("wall", "START LOAD ADMOB");
					Context context = SdkContext.getInstance().getContext();
					String placementid = wallUnit.getAdSourceSetting().getAdmobUnitId();
					if (!TextUtils.isEmpty(placementid)) {
						Logger.debug("wall", "START LOAD ADMOB");
						AdmobNativeLoader adMobLoader = new AdmobNativeLoader();
						// Unlike Facebook, an AdMob init failure moves on to the next queued
						// source instead of falling back to type 1.
						if (!adMobLoader.init(context, placementid, "both")) {
							Logger.error("wall", "admob init error");
							if (sources != null && sources.size() > 0) {
								int t = sources.poll();
								loadFromSource(sources, t, unitId, params);
							}
							break;
						}
						LoadTimeoutTask timeOutTask = new LoadTimeoutTask(sources, unitId, params);
						AdmobLoadListener loadListener = new AdmobLoadListener(sources, unitId, params, timeOutTask);
						handler.postDelayed(timeOutTask, 8000);// 8s
						if (!adMobLoader.load(loadListener)) {
							Logger.error("", "admob load error");
						}
					} else {
						if (sources != null && sources.size() > 0) {
							int nextType = sources.poll();
							loadFromSource(sources, nextType, unitId, params);
						}
					}
				} catch (Exception e) {
					Logger.error("", "make true you have admob sdk in your project!");
					loadAdSource(sources, 1, unitId, params);
				}
				break;
			}
			case 7: {
				try {
					Class.forName("ru.mail.android.mytarget.nativeads.NativePromoAd");
					Class.forName("ru.mail.android.mytarget.nativeads.views.ContentStreamAdView");
					Context context = SdkContext.getInstance().getContext();
					String placementid = wallUnit.getAdSourceSetting().getMyTargetSlotId();
					if (!TextUtils.isEmpty(placementid)) {
						Logger.debug("wall", "START LOAD myTarget");
						MyTargetNativeLoader targetLoader = new MyTargetNativeLoader();
						// A myTarget init failure also moves on to the next queued type; it falls
						// back to type 1 only when the library is missing.
						if (!targetLoader.init(context, placementid)) {
							Logger.error("wall", "myTarget init error");
							if (sources != null && sources.size() > 0) {
								int t = sources.poll();
								loadFromSource(sources, t, unitId, params);
							}
							break;
						}
						LoadTimeoutTask timeOutTask = new LoadTimeoutTask(sources, unitId, params);
						MyTargetLoadListener loadListener =
								new MyTargetLoadListener(sources, unitId, params, timeOutTask);
						handler.postDelayed(timeOutTask, 8000);// 8s
						if (!targetLoader
								.load(loadListener)) {
							Logger.error("", "myTarget load error");
						}
					} else {
						if (sources != null && sources.size() > 0) {
							int nextType = sources.poll();
							loadFromSource(sources, nextType, unitId, params);
						}
					}
				} catch (Exception e) {
					Logger.error("", "make true you have myTarget sdk in your project!");
					loadAdSource(sources, 1, unitId, params);
				}
				break;
			}
			default: {
				loadAdSource(sources, type, unitId, params);
				break;
			}
		}
	}

	/**
	 * Listener for one myTarget header attempt. It follows the same rules as the AdMob listener:
	 * the timeout is cancelled on any callback, an error moves the shared queue on, and a result
	 * that arrives after a timeout is dropped.
	 */
	public final class MyTargetLoadListener implements NativeAdListener {

		Queue<Integer> sources;
		String unitId;
		Map<String, Object> params;
		LoadTimeoutTask timeoutTask;

		public MyTargetLoadListener(Queue<Integer> s, String u,
		                            Map<String, Object> p, LoadTimeoutTask task) {
			sources = s;
			unitId = u;
			params = p;
			timeoutTask = task;
		}

		@Override
		public final void onAdLoadError(String error) {
			if (handler != null && timeoutTask != null) {
				handler.removeCallbacks(timeoutTask);
			}
			// after a timeout the next source is already loading
			if (!timeoutTask.timedOut) {
				if (sources != null && sources.size() > 0) {
					int type = sources.poll();
					loadFromSource(sources, type, unitId, params);
				}
			}
		}

		@Override
		public final void onAdLoaded(List<BaseCampaign> campaigns) {
			if (handler != null && timeoutTask != null) {
				handler.removeCallbacks(timeoutTask);
			}
			if (!timeoutTask.timedOut && campaigns != null && campaigns.size() > 0) {
				List<Campaign> newList = new ArrayList<Campaign>();
				for (BaseCampaign c : campaigns) {
					newList.add((Campaign) c);
				}
				// Only the first loaded campaign becomes the header banner.
				Campaign c = newList.get(0);
				if (c != null) {
					showMyTargetHeader(c);
				}
			}
		}

		@Override
		public final void onFramesLoaded(List<Frame> arg0) {
		}

	}

	/**
	 * Listener for one Facebook header attempt. Errors move the shared queue on like the other
	 * listeners, but the header is built in onAdsManagerLoaded. onAdLoaded only cancels the
	 * timeout.
	 */
	public final class FacebookLoadListener implements
			FacebookNativeLoader.ManagerListener,
			NativeAdListener {

		Queue<Integer> sources;
		String unitId;
		Map<String, Object> params;
		LoadTimeoutTask timeoutTask;

		public FacebookLoadListener(Queue<Integer> s, String u,
		                            Map<String, Object> p, LoadTimeoutTask t) {
			sources = s;
			unitId = u;
			params = p;
			timeoutTask = t;
		}

		@Override
		public final void onAdLoadError(String error) {
			if (handler != null && timeoutTask != null) {
				handler.removeCallbacks(timeoutTask);
			}

			// after a timeout the next source is already loading
			if (!timeoutTask.timedOut) {
				if (sources != null && sources.size() > 0) {
					int type = sources.poll();
					loadFromSource(sources, type, unitId, params);
				}
			}
		}

		@Override
		public final void onAdLoaded(List<BaseCampaign> campaigns) {
			if (handler != null && timeoutTask != null) {
				handler.removeCallbacks(timeoutTask);
			}
			if (timeoutTask.timedOut) {
			}
		}

		/**
		 * Builds the Facebook header once the ads manager has loaded, unless the attempt has
		 * already timed out. Exactly one campaign gives a full-width single banner, and any other
		 * count gives a FacebookAdContainer that holds the manager and the count. The timeout
		 * callback is not removed here.
		 */
		@Override
		public final void onAdsManagerLoaded(NativeAdsManager manager,
		              List<Campaign> campaigns,
		              int count) {
			if (timeoutTask.timedOut)
				return;
			if (headerContainer == null) {
				headerContainer = new LinearLayout(context);
			}
			headerContainer.setVisibility(View.VISIBLE);
			// The header becomes horizontal here, while the other header builders set it vertical.
			headerContainer.setOrientation(LinearLayout.HORIZONTAL);
			if (getActivity() != null) {
				if (campaigns != null && campaigns.size() == 1) {
					final BaseCampaign c = campaigns.get(0);
					singleAdContainer = new LinearLayout(context);

					singleAdContainer.setVisibility(View.VISIBLE);
					singleAdContainer.setOrientation(LinearLayout.VERTICAL);

					RelativeLayout imgContainer = new RelativeLayout(context);
					final ImageView imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// Unlike the other banners, this one uses the full screen width. For 1080 px,
					// h is 416 * 1080 / 796 = 564 after truncation.
					int w = (int) DeviceUtils.getScreenWidth(context);
					int h = 416 * w / 796;
					RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(w, h);
					RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					// The image fills the container, while the container itself carries the fixed
					// width and height.
					imgContainer.addView(imageView, layParam);
					ImageLoader.getInstance(context)
							.load(c.getImageUrl(), new ImageCallback(imageView));
					singleAdContainer.addView(imgContainer, imgParam);

					ColorDrawable bkDrawable = new ColorDrawable(Color.BLACK);
					bkDrawable.setAlpha(120); // 透明度0~255;

					LinearLayout contentContainer = new LinearLayout(context);
					contentContainer.setBackgroundDrawable(bkDrawable);
					contentContainer.setPadding(padding, padding, padding, padding);

					ImageView contentIcon = new ImageView(context);
					int width = DeviceUtils.dpToPx(context, 40.5f);
					LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(width, width);
					contentContainer.addView(contentIcon, iconParam);
					ImageLoader.getInstance(
							context).load(c.getIconUrl(), new ImageCallback(contentIcon));

					LinearLayout labelContainer = new LinearLayout(context);
					labelContainer.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					labelParam.leftMargin = DeviceUtils.dpToPx(context, 10);
					labelParam.weight = 1;
					contentContainer.addView(labelContainer, labelParam);

					int roundRadius = DeviceUtils.dpToPx(context, 6);
					GradientDrawable gradientDrawable = new GradientDrawable();
					gradientDrawable.setColor(getResources().getColor(
							ResourceUtils.getInstance(context).getColorId("mobvista_green")));
					gradientDrawable.setCornerRadius(roundRadius);

					ZoomTextView button = new ZoomTextView(context);
					button.setZoom(zoomEnabled);
					button.setGravity(Gravity.CENTER);
					button.setSingleLine();
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							DeviceUtils.dpToPx(context, 14));
					button.setTextColor(Color.WHITE);
					if (getActivity() != null) {
						if (getArguments() != null && getArguments().containsKey("wall_button_background_id")) {

							button.setBackgroundDrawable(getResources()
									.getDrawable(
											getArguments().getInt(
													"wall_button_background_id")));
						} else {

							button.setBackgroundDrawable(gradientDrawable);
						}
						button.setText(c.getCallToAction());

						LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 30));
						btnParam.weight = 1;
						btnParam.gravity = Gravity.CENTER;
						btnParam.topMargin = DeviceUtils.dpToPx(context, 7);
						singleAdContainer.addView(button, btnParam);

						TextView titleTv = new TextView(context);
						titleTv.setText(c.getAppName());
						titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								DeviceUtils.dpToPx(context, 15));
						titleTv.setTextColor(getResources()
								.getColor(
										ResourceUtils.getInstance(context)
												.getColorId("mobvista_white")));
						titleTv.setSingleLine();
						LinearLayout.LayoutParams titParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						labelContainer.addView(titleTv, titParam);

						TextView descTv = new TextView(context);
						descTv.setText(c.getAppDesc());
						descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								DeviceUtils.dpToPx(context, 9));
						descTv.setTextColor(getResources()
								.getColor(
										ResourceUtils.getInstance(context)
												.getColorId("mobvista_white")));
						descTv.setMaxLines(2);
						LinearLayout.LayoutParams desParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						desParam.gravity = android.view.Gravity.TOP;
						labelContainer.addView(descTv, desParam);

						// layParam is reused for the info strip; the strip is aligned to the
						// bottom of the image, this time without a bottom margin.
						layParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						layParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						imgContainer.addView(contentContainer, layParam);

						ColorDrawable bkBg = new ColorDrawable(Color.BLACK);
						bkBg.setAlpha(120);

						TextView sponserTv = new TextView(context);
						sponserTv.setBackgroundDrawable(bkBg);
						sponserTv
								.setTextColor(getResources()
										.getColor(
												ResourceUtils.getInstance(context)
														.getColorId("mobvista_white")));
						sponserTv.setText("Sponsored");
						sponserTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								DeviceUtils.dpToPx(context, 7));

						// A local 2 dp value shadows the padding field for the label only.
						int padding = DeviceUtils.dpToPx(context, 2);
						sponserTv.setPadding(padding, padding, padding, padding);

						layParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// 适应rtl
						if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 17) {
							layParam.addRule(RelativeLayout.ALIGN_PARENT_START,
									RelativeLayout.TRUE);
						} else {
							layParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
									RelativeLayout.TRUE);
						}
						layParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						imgContainer.addView(sponserTv, layParam);
						if (c.getType() == 3) {
							final com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) c.getNativeAd();
							AdChoicesView adChoicesView = new AdChoicesView(
									context, nativeAd);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							imgContainer.addView(adChoicesView, lp);
							sponserTv.setVisibility(View.INVISIBLE);
						}
						List<View> views = new ArrayList<View>();
						views.add(imageView);
						views.add(contentContainer);
						views.add(button);
						registerAdView(c, singleAdContainer, views);
					}
					headerContainer.addView(singleAdContainer,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				} else {
					// The container needs an activity context and a FacebookContainerListener that
					// refers back to this listener.
					facebookAdContainer = new FacebookAdContainer(getActivity(),
							manager, new FacebookContainerListener(this), count);
					headerContainer.addView(facebookAdContainer,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}

		@Override
		public final void onFramesLoaded(List<Frame> arg0) {
		}

	}

	/**
	 * Records visibility and triggers loadWallContent whenever the tab becomes visible; that
	 * method itself checks whether the view exists and whether anything is loaded already.
	 */
	@Override
	public final void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// The value is read back from getUserVisibleHint after super has stored it, rather than
		// taken from the parameter.
		if (getUserVisibleHint()) {
			userVisible = true;
			Log.i("wall", "setUservis load all");
			loadWallContent();
		} else {
			userVisible = false;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Builds rootLayout only on the first call, shows the loading view in it and tries to load.
	 * Later calls return the same instance after detaching it from its old parent, because a View
	 * can have only one parent.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,
	                    ViewGroup container,
	                    Bundle savedInstanceState) {
		if (rootLayout == null) {
			rootLayout = new RelativeLayout(context.getApplicationContext());
			// The bottom padding is 0, so the list can scroll to the bottom edge.
			rootLayout.setPadding(padding, padding, padding, 0);
			showLoading();
			// Set after the loading view is in place and before loadWallContent, which requires
			// it.
			viewCreated = true;
			loadWallContent();

		} else if (rootLayout.getParent() != null) {
			((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
		}
		return rootLayout;
	}

	@Override
	public final void onResume() {
		super.onResume();
		resumed = true;
	}


	/**
	 * Inflates a fresh loading view each time, from the layout id in argument "wall_load_id" or
	 * from the default layout, replaces all root children with it and centres it. rootLayout must
	 * already exist.
	 */
	private void showLoading() {
		if (getArguments() != null && getArguments().containsKey("wall_load_id")) {
			loadingView = View
					.inflate(
							context,
							getArguments().getInt(
									"wall_load_id"),
							null);
		} else {
			loadingView = View
					.inflate(
							context,
							ResourceUtils.getInstance(context)
									.getLayoutId("mobvista_wall_click_loading"),
							null);
		}
		rootLayout.removeAllViews();
		Log.e("TabListFragment", "mLoadingView  status: "
				+ loadingView.getVisibility());

		// The inflated view is forced VISIBLE because hideLoading sets it to GONE.
		if (loadingView.getVisibility() == View.GONE
				|| loadingView.getVisibility() == View.INVISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rootLayout.addView(loadingView, params);
	}

	final void hideLoading() {
		// The view is removed only when it is actually a child of rootLayout, so repeated calls do
		// nothing.
		if (loadingView != null && rootLayout.indexOfChild(loadingView) != -1) {
			loadingView.setVisibility(View.GONE);
			rootLayout.removeView(loadingView);
		}
	}

	/**
	 * Shows the retry view with the given message in place of everything else in the root. The
	 * view is created lazily, and if creation failed, the call does nothing.
	 */
	void showError(String error) {
		if (retryView == null)
			retryView = createRetryView();
		if (retryView != null) {
			rootLayout.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			// The cached retry view may still sit in a parent; it is detached there first, because
			// adding a view that has a parent throws.
			if (retryView.getParent() != null) {
				((ViewGroup) retryView.getParent()).removeView(retryView);
			}
			rootLayout.addView(retryView, params);
			TextView textView = (TextView) retryView.findViewById(ResourceUtils
					.getInstance(context).getId("mobvista_retry_desc"));
			textView.setText(error);
		}
	}

	final void hideRetryView() {
		if (retryView != null && rootLayout.indexOfChild(retryView) != -1)
			rootLayout.removeView(retryView);
	}

	/**
	 * Inflates the retry layout and wires its button to a RetryClickListener. The button
	 * background comes from the arguments or the default shape. Any exception is logged, and null
	 * is returned.
	 */
	private View createRetryView() {

		try {
			View retryView = View.inflate(context, ResourceUtils.getInstance(context).getLayoutId("mobvista_wall_retry"), null);
			Button retryBtn = (Button) retryView.findViewById(ResourceUtils.getInstance(context)
					.getId("mobvista_btn_wall_retry"));

			if (getArguments() != null && getArguments().containsKey("wall_button_background_id")) {

				retryBtn.setBackgroundDrawable(getResources().getDrawable(getArguments().getInt("wall_button_background_id")));
			} else {

				retryBtn.setBackgroundDrawable(getResources().getDrawable(
						ResourceUtils.getInstance(context).getDrawableId("mobvista_wall_shape_btn")));
			}
			retryBtn.setOnClickListener(new RetryClickListener(this));
			return retryView;
		} catch (Exception e) {
			Logger.debug("tablist", "Exception", e);
		}
		return null;
	}

	/**
	 * Builds the list view, header sections and adapter once; later calls do nothing while
	 * adListView exists. Installed apps are removed first. More than 6 remaining campaigns fill a
	 * three-column grid (section B), and more than 10 also fill a four-column row (section C).
	 * headerNum then tells the adapter how many leading campaigns the headers used. For example,
	 * 12 campaigns give a grid of 0 to 5, a row of 6 to 9 and list impressions for 10 and 11.
	 */
	void showAdList(List<Campaign> campaigns) {
		if (adListView == null && getActivity() != null) {
			adListView = new WallListView(context);
			// Transparent cache hint, divider, selector and background let the list show the root
			// background; a 10 dp divider height keeps the gap between items.
			adListView.setCacheColorHint(0);
			adListView.setDivider(new ColorDrawable(0));
			adListView.setDividerHeight(DeviceUtils.dpToPx(context, 10));
			adListView.setSelector(new ColorDrawable(0));
			adListView.setBackgroundDrawable(new ColorDrawable(0));

			View bottomView = View.inflate(context, ResourceUtils.getInstance(context).getLayoutId("mobvista_wall_loading"), null);
			adListView.setBottomView(bottomView);
			adListView.setOnScrollBottomListener(new ScrollBottomListener(this));
			if (headerContainer == null) {
				headerContainer = new LinearLayout(context);
				headerContainer.setVisibility(View.GONE);
			}
			// The shared header container goes in first, so an ad header always sits above the
			// section titles.
			adListView.addHeaderView(headerContainer);
			adList = new ArrayList<Campaign>();
			adList.addAll(campaigns);
			// The count checks below use adList after this removal, so installed apps never take a
			// grid or row cell.
			removeInstalled(campaigns);
			int headerNum = 0;
			if (adList.size() > 6) {
				headerNum = 6;
				String titOne = "Editors' Pick";
				List<SectionTitle> unitSettings = wallUnit.getSectionTitles();
				if (unitSettings != null) {
					for (SectionTitle unitSetting : unitSettings) {
						// Section types are compared in upper case. If several titles share a
						// type, the last one wins, because the loop does not stop at the first
						// match.
						String unitType = unitSetting.getType().toUpperCase();
						if (unitType.equals("B")) {
							titOne = unitSetting.getTitle();
						}
					}
				}
				TextView titleOne = new TextView(context);
				titleOne.setText(titOne);
				if (Build.VERSION.SDK_INT >= 17) {
					Configuration config = getResources().getConfiguration();
					if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
						titleOne.setTextDirection(View.TEXT_DIRECTION_RTL);
				}
				titleOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						DeviceUtils.dpToPx(context, 16));
				titleOne.setTextColor(getResources().getColor(
						ResourceUtils.getInstance(context).getColorId("mobvista_layer_text")));
				adListView.addHeaderView(titleOne);
				adListView.addHeaderView(createThreeColumnGrid(adList));
				// With exactly 10 campaigns this branch is skipped and headerNum stays 6, although
				// the row would need indices 6 to 9.
				if (adList.size() > 10) {
					headerNum = 10;
					String titTwo = "Awesome Apps";
					if (unitSettings != null) {
						for (SectionTitle unitSetting : unitSettings) {
							String unitType = unitSetting.getType().toUpperCase();
							if (unitType.equals("C")) {
								titTwo = unitSetting.getTitle();
							}
						}
					}
					TextView titleTwo = new TextView(context);

					if (Build.VERSION.SDK_INT >= 17) {
						Configuration config = getResources().getConfiguration();
						if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
							titleTwo.setTextDirection(View.TEXT_DIRECTION_RTL);
					}

					titleTwo.setText(titTwo);
					titleTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							DeviceUtils.dpToPx(context, 16));
					titleTwo.setTextColor(getResources().getColor(
							ResourceUtils.getInstance(context).getColorId("mobvista_layer_text")));
					adListView.addHeaderView(titleTwo);
					adListView.addHeaderView(createFourColumnRow(adList));
				}

			}

			String tit = "You May Like";
			List<SectionTitle> unitSettings = wallUnit.getSectionTitles();
			if (unitSettings != null) {
				for (SectionTitle unitSetting : unitSettings) {
					String unitType = unitSetting.getType().toUpperCase();
					if (unitType.equals("D")) {
						tit = unitSetting.getTitle();
					}
				}
			}
			TextView listtitle = new TextView(context);
			if (Build.VERSION.SDK_INT >= 17) {
				Configuration config = getResources().getConfiguration();
				if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
					listtitle.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			listtitle.setText(tit);
			listtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 16));
			listtitle.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_layer_text")));
			adListView.addHeaderView(listtitle);
			adapter = new AppListAdapter(context, adList, headerNum);
			if (getArguments() != null && getArguments().containsKey("wall_button_background_id")) {

				adapter.setButtonBackground(getArguments().getInt("wall_button_background_id"));
			}
			adapter.setItemClickListener(new AdapterItemListener(this));
			adListView.setAdapter(adapter);
			List<Campaign> campaignList = new ArrayList<Campaign>();
			// List impressions in section D cover only the campaigns after those placed in the
			// grid and the row.
			for (int i = headerNum; i < adList.size(); i++) {
				Campaign campaign = adList.get(i);
				campaignList.add(campaign);
			}
			impressionTracker.track(campaignList, wallUnit.getName(), "D", unitId);
		}
	}

	/**
	 * Builds one horizontal row of four cells from adList positions 6 to 9, each with icon, name
	 * and a non-clickable INSTALL label, tracked and clicked as section C. The click position is
	 * the column 0 to 3, not the list index. The list needs at least 10 entries.
	 */
	private View createFourColumnRow(List<Campaign> list) {
		LinearLayout line = new LinearLayout(context);
		int horizontalSpacing = DeviceUtils.dpToPx(context, 10);
		// Four columns share the width left after root padding and three gaps. With 1080 px,
		// padding 24 and spacing 30, this is (1080 - 48 - 90) / 4 = 235.5, which is truncated to
		// 235.
		float temp = (DeviceUtils.getScreenWidth(context) - padding * 2 - horizontalSpacing * 3) / 4.0f;
		int columnWidth = (int) temp;
		line.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 4; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,
					LinearLayout.LayoutParams.
							WRAP_CONTENT);
			if (i == 0)
				params.setMargins(0, 0, 0, 0);
			else
				params.setMargins(horizontalSpacing, 0, 0, 0);
			final Campaign campaign = list.get(i + 6);
			int topInterval = DeviceUtils.dpToPx(context, 4);
			int imageInterval = DeviceUtils.dpToPx(context, 8);
			// The icon is the column width minus the cell padding on both sides. For example, 235
			// - 2 * 24 = 187, and the label below is 187 * 3 / 9 = 62 px high.
			int entireIconWidth = columnWidth - imageInterval * 2;
			int round = DeviceUtils.dpToPx(context, 10);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(round);
			LinearLayout ll = new LinearLayout(context);
			ll.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getInstance(context).getDrawableId("mobvista_wall_white_shadow")));
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(imageInterval, imageInterval, imageInterval, imageInterval);
			ImageView appIconIv = new ImageView(context);
			appIconIv.setTag(campaign.getIconUrl());
			ImageLoader.getInstance(context).load(campaign.getIconUrl(), new ImageCallback(appIconIv));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(entireIconWidth, entireIconWidth);
			params1.gravity = Gravity.CENTER_HORIZONTAL;
			ll.addView(appIconIv, params1);
			TextView appNameTv = new TextView(context);
			appNameTv.setGravity(Gravity.CENTER);
			appNameTv.setLines(2);
			appNameTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_layer_text")));
			appNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 11));
			appNameTv.setText(campaign.getAppName());
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
					WRAP_CONTENT, DeviceUtils
					.dpToPx(context, 27));
			params2.gravity = Gravity.CENTER_HORIZONTAL;
			params2.topMargin = topInterval;
			ll.addView(appNameTv, params2);
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.HORIZONTAL);
			TextView btn = new TextView(context);
			// The label is not clickable, so taps reach the cell's click listener.
			btn.setClickable(false);
			btn.setGravity(Gravity.CENTER);
			btn.setSingleLine();
			btn.setTextColor(Color.WHITE);
			if (getArguments() != null && getArguments().containsKey("wall_button_background_id")) {
				btn.setBackgroundResource(getArguments().getInt("wall_button_background_id"));
			} else {
				btn.setBackgroundResource(ResourceUtils.getInstance(context).getDrawableId("mobvista_wall_shape_btn"));
			}
			btn.setText("INSTALL");
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 10));

			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(entireIconWidth, entireIconWidth * 3 / 9);
			params3.bottomMargin = DeviceUtils.dpToPx(context, 2);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			cell.addView(btn, params3);
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
					WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params4.gravity = Gravity.CENTER_HORIZONTAL;
			params4.topMargin = topInterval;
			ll.addView(cell, params4);

			ll.setOnClickListener(new CampaignClickListener(this, "C", unitId, i, campaign));
			List<Campaign> campaignList = new ArrayList<Campaign>();
			campaignList.add(campaign);
			impressionTracker.track(campaignList, wallUnit.getName(), "C", unitId);
			line.addView(ll, params);
		}
		return line;
	}

	/**
	 * Builds a two-row, three-column grid from adList positions 0 to 5, each cell with icon, name
	 * and an INSTALL label, tracked and clicked as section B with its index as position. The list
	 * needs at least 6 entries.
	 */
	private View createThreeColumnGrid(List<Campaign> list) {
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		int horizontalSpacing = DeviceUtils.dpToPx(context, 10);

		// Three columns share the width left after root padding and two gaps. With 1080 px,
		// padding 24 and spacing 30, this is (1080 - 48 - 60) / 3 = 324.
		float temp = (float) (DeviceUtils.getScreenWidth(context) - padding * 2 - horizontalSpacing * 2) / 3;
		int columnWidth = (int) temp;

		int size = 6;
		LinearLayout line = null;
		for (int i = 0; i < size; i++) {
			int column = i % 3; // column引用0,1,2共三列
			int row = i / 3; // row引用0,1行

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,
					LinearLayout.LayoutParams.
							WRAP_CONTENT);
			// Each new row starts at column 0. Rows after the first get a top gap, and columns
			// after the first get a left gap.
			if (column == 0) {
				line = new LinearLayout(context);
				line.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
						MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (row > 0)
					params2.setMargins(0, horizontalSpacing, 0, 0);
				container.addView(line, params2);
			} else {
				params.setMargins(horizontalSpacing, 0, 0, 0);
			}
			final Campaign campaign = list.get(i);
			int topInterval = DeviceUtils.dpToPx(context, 4);
			int imageInterval = DeviceUtils.dpToPx(context, 10);
			int horizontalInterval = DeviceUtils.dpToPx(context, 2);
			// Icons are square at column width minus 10 dp padding on each side. For example, 324
			// - 60 = 264, and the label below is 264 * 3 / 10 = 79 px high.
			int entireIconWidth = columnWidth - imageInterval * 2;
			int round = DeviceUtils.dpToPx(context, 10);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(round);
			LinearLayout ll = new LinearLayout(context);
			ll.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getInstance(context).getDrawableId("mobvista_wall_white_shadow")));
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(horizontalInterval, imageInterval, horizontalInterval, imageInterval);
			ImageView appIconIv = new ImageView(context);
			appIconIv.setTag(campaign.getIconUrl());
			ImageLoader.getInstance(context).load(campaign.getIconUrl(), new ImageCallback(appIconIv));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(entireIconWidth, entireIconWidth);
			params1.gravity = Gravity.CENTER_HORIZONTAL;
			ll.addView(appIconIv, params1);
			TextView appNameTv = new TextView(context);
			appNameTv.setGravity(Gravity.CENTER);
			appNameTv.setMaxLines(2);
			appNameTv.setTextColor(getResources().getColor(ResourceUtils.getInstance(context).getColorId("mobvista_layer_text")));
			appNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 12));
			appNameTv.setText(campaign.getAppName());
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.
					WRAP_CONTENT, DeviceUtils
					.dpToPx(context, 35));
			params2.gravity = Gravity.CENTER_HORIZONTAL;
			params2.topMargin = topInterval;
			ll.addView(appNameTv, params2);
			TextView btn = new TextView(context);
			btn.setClickable(false);
			btn.setGravity(Gravity.CENTER);
			btn.setSingleLine();
			btn.setTextColor(Color.WHITE);
			if (getArguments() != null && getArguments().containsKey("wall_button_background_id")) {
				btn.setBackgroundResource(getArguments().getInt("wall_button_background_id"));
			} else {
				btn.setBackgroundResource(ResourceUtils.getInstance(context).getDrawableId("mobvista_wall_shape_btn"));
			}
			btn.setText("INSTALL");
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(context, 11));
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(entireIconWidth, entireIconWidth * 3 / 10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			params3.topMargin = topInterval;
			ll.addView(btn, params3);
			ll.setOnClickListener(new CampaignClickListener(this, "B", unitId, i, campaign));
			List<Campaign> campaignList = new ArrayList<Campaign>();
			campaignList.add(campaign);
			impressionTracker.track(campaignList, wallUnit.getName(), "B", unitId);
			// line is never null here, because index 0 falls in column 0 and creates the first row
			// before any cell is added.
			line.addView(ll, params);
		}
		return container;
	}

}
