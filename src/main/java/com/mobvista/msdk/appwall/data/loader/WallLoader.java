/*
 * Starts one thread per load call, which fetches the app's setting and then the wall config, and
 * registers the config in WallManager. For each category it then requests page 0 and stores the
 * result through CampaignDao. Any exception stops the remaining steps and is only logged, so a
 * caller that sees the config in WallManager cannot conclude that the campaign cache is filled.
 */
package com.mobvista.msdk.appwall.data.loader;

import android.content.Context;
import android.net.Uri;

import com.mobvista.msdk.appwall.manager.WallManager;
import com.mobvista.msdk.appwall.model.WallCategory;
import com.mobvista.msdk.appwall.model.WallConfig;
import com.mobvista.msdk.appwall.request.WallRequester;
import com.mobvista.msdk.core.db.CampaignDao;
import com.mobvista.msdk.core.db.DatabaseHelper;
import com.mobvista.msdk.core.utils.Logger;
import com.mobvista.msdk.setting.Setting;
import com.mobvista.msdk.setting.SettingManager;

import org.json.JSONObject;

/**
 * Preloads a wall off the UI thread: its config into WallManager, the app's setting into
 * SettingManager, and the first page of each category into the campaign cache.
 */
public class WallLoader {
  private final Context context;

  public WallLoader(Context context) {
    // Keeps the application context so the thread holds no activity.
    this.context = context.getApplicationContext();
  }

  public void load(final String appId, final String appKey, final String wallId) {
    new Thread() {
      @Override
      public void run() {
        try {
          // The key starts the query with "?" so later parameters join with "&", and
          // WallRequester.open appends "&app_id=".
          String key = "?app_key=" + Uri.encode(appKey);
          SettingManager.getInstance().setSetting(appId,
              new Setting(new JSONObject(WallRequester.get("/setting" + key))));
          WallConfig config = new WallConfig(new JSONObject(
              WallRequester.get("/wall" + key + "&wall_id=" + Uri.encode(wallId))));
          WallManager.getInstance().setConfig(appId, wallId, config);
          CampaignDao dao = CampaignDao.getInstance(DatabaseHelper.getInstance(context));
          WallRequester requester = new WallRequester(context);
          for (WallCategory category : config.getCategories()) {
            // Each category's cache gets page 0, with no excluded ids and ad type "2"; one failing
            // category aborts all the categories after it.
            dao.insertCampaigns(category.getId(), wallId,
                requester.loadNow(category.getId(), wallId, 0, "", "2"));
          }
        } catch (Exception e) {
          Logger.warn("WallLoader", "preload failed: " + e);
        }
      }
    }.start();
  }
}
