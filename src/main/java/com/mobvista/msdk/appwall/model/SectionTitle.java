package com.mobvista.msdk.appwall.model;

import org.json.JSONObject;

/**
 * A section's own title: type "B" the grid, "C" the four-column row, "D" the list.
 */
public class SectionTitle {
  private final String type;
  private final String title;

  public SectionTitle(JSONObject json) {
    type = json.optString("type");
    title = json.optString("title");
  }

  public String getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }
}
