/*
 * Collects one click's fields in a LinkedHashMap, so they serialize in the order first set.
 * Setting a field again replaces its value but keeps its position. ReportEvent.report(ClickRecord)
 * queues this same map, so setters called afterwards still change the queued record.
 */
package com.mobvista.msdk.appwall.report.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One click, as ReportEvent sends it.
 */
public class ClickRecord {
  final Map<String, Object> values = new LinkedHashMap<String, Object>();

  public void setClickType(int clickType) {
    values.put("click_type", clickType);
  }

  public void setCampaignId(String campaignId) {
    values.put("campaign_id", campaignId);
  }

  public void setPosition(int position) {
    values.put("position", position);
  }

  public void setSection(String section) {
    values.put("section", section);
  }

  public void setUnitId(String unitId) {
    values.put("unit_id", unitId);
  }

  public void setAdType(int adType) {
    values.put("ad_type", adType);
  }

  public void setExtraData(String extraData) {
    values.put("extra_data", extraData);
  }
}
