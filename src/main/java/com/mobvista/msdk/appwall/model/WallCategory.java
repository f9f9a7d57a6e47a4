/*
 * Builds one tab from its JSON object. A missing id gives 0, a missing title gives "Apps" and a
 * missing name gives "". The ad source setting is null when "ad_source_setting" is absent. The
 * section titles are null, not empty, when "section_titles" is absent, so callers must check both
 * for null.
 */
package com.mobvista.msdk.appwall.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the wall: its campaigns, its section titles and, if any, its header ad's sources.
 */
public class WallCategory {
  private final int id;
  private final String title;
  private final String name;
  private final AdSourceSetting adSourceSetting;
  private List<SectionTitle> sectionTitles;

  public WallCategory(JSONObject json) {
    id = json.optInt("id");
    title = json.optString("title", "Apps");
    name = json.optString("name");
    JSONObject setting = json.optJSONObject("ad_source_setting");
    adSourceSetting = setting == null ? null : new AdSourceSetting(setting);
    JSONArray titles = json.optJSONArray("section_titles");
    if (titles != null) {
      sectionTitles = new ArrayList<SectionTitle>();
      for (int i = 0; i < titles.length(); i++) {
        // Titles keep the JSON array's order.
        sectionTitles.add(new SectionTitle(titles.optJSONObject(i)));
      }
    }
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getName() {
    return name;
  }

  public AdSourceSetting getAdSourceSetting() {
    return adSourceSetting;
  }

  public List<SectionTitle> getSectionTitles() {
    return sectionTitles;
  }
}
