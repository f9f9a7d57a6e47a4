/*
 * Reads and writes cached campaigns in the campaign table, keyed by a category id and a unit id,
 * with each row holding one campaign's JSON text. getCampaigns rebuilds Campaign objects in
 * insertion order. insertCampaigns swaps the whole set for a key in one transaction, calling
 * deleteCampaigns first. getInstance returns a new DAO on each call, built over the given helper.
 */
package com.mobvista.msdk.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobvista.msdk.core.entity.Campaign;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaign cache, by category and unit: each campaign stored as its server JSON.
 */
public class CampaignDao {
  /**
   * Both conditions must match, so one unit's campaigns for a category never mix with another
   * unit's.
   */
  private static final String WHERE = "category_id = ? AND unit_id = ?";
  private final DatabaseHelper helper;

  private CampaignDao(DatabaseHelper helper) {
    this.helper = helper;
  }

  public static CampaignDao getInstance(DatabaseHelper helper) {
    return new CampaignDao(helper);
  }

  public List<Campaign> getCampaigns(int categoryId, String unitId) {
    List<Campaign> campaigns = new ArrayList<Campaign>();
    // Sorting by rowid returns campaigns in the order they were inserted, which is the order of
    // the JSON array.
    Cursor cursor = helper.getReadableDatabase().query("campaign", new String[] {"json"}, WHERE,
        new String[] {String.valueOf(categoryId), unitId}, null, null, "rowid");
    try {
      while (cursor.moveToNext()) {
        campaigns.add(new Campaign(new JSONObject(cursor.getString(0))));
      }
    } catch (JSONException e) {
      // A stored row that is not valid JSON surfaces as an unchecked exception instead of a
      // partial list.
      throw new IllegalStateException(e);
    } finally {
      // The cursor is closed on every path, including the throw above.
      cursor.close();
    }
    return campaigns;
  }

  public void deleteCampaigns(int categoryId, String unitId) {
    helper.getWritableDatabase().delete("campaign", WHERE,
        new String[] {String.valueOf(categoryId), unitId});
  }

  /** Replaces what is cached for the category and unit with these campaigns. */
  public void insertCampaigns(int categoryId, String unitId, JSONArray campaigns) {
    SQLiteDatabase db = helper.getWritableDatabase();
    // The delete and the inserts commit together: if any step throws, endTransaction without
    // success rolls back and the old campaigns stay.
    db.beginTransaction();
    try {
      // deleteCampaigns asks the helper for the same database object again, so the delete runs
      // inside this transaction.
      deleteCampaigns(categoryId, unitId);
      // An empty array leaves the key with no campaigns at all.
      for (int i = 0; i < campaigns.length(); i++) {
        ContentValues values = new ContentValues();
        values.put("category_id", categoryId);
        values.put("unit_id", unitId);
        values.put("json", campaigns.optJSONObject(i).toString());
        db.insert("campaign", null, values);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
