package com.mobvista.msdk.appwall.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A wall's config from the server. Show type "1" shows url as a web page, any other the tabs, one
 * a category; a config without categories has the one category id 0.
 */
public class WallConfig {
  private final String showType;
  private final String url;
  private final String title;
  private final int tabStyle;
  private final List<WallCategory> categories = new ArrayList<WallCategory>();

  public WallConfig(JSONObject json) {
    showType = json.optString("show_type", "0");
    url = json.optString("url");
    title = json.optString("title");
    tabStyle = json.optInt("tab_style");
    JSONArray array = json.optJSONArray("categories");
    if (array == null) {
      categories.add(new WallCategory(new JSONObject()));
    } else {
      for (int i = 0; i < array.length(); i++) {
        categories.add(new WallCategory(array.optJSONObject(i)));
      }
    }
  }

  public String getShowType() {
    return showType;
  }

  public String getUrl() {
    return url;
  }

  public String getTitle() {
    return title;
  }

  public int getTabStyle() {
    return tabStyle;
  }

  public List<WallCategory> getCategories() {
    return categories;
  }
}
