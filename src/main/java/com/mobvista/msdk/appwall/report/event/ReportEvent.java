/*
 * Gathers click maps directly and impression records through its trackers. report() first drains
 * each tracker's records into its own list. If the combined list is not empty, it sends one body
 * with type, wall_id and records, then clears the list.
 */
package com.mobvista.msdk.appwall.report.event;

import com.mobvista.msdk.appwall.request.WallRequester;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a wall's events of one type (clicks, or the impressions of its trackers) until report()
 * sends them to the server in one report.
 */
public class ReportEvent {
  private final String wallId;
  private final String type;
  private final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
  private final List<ImpressionTracker> trackers = new ArrayList<ImpressionTracker>();

  public ReportEvent(String wallId, String type) {
    this.wallId = wallId;
    this.type = type;
  }

  public void report(ClickRecord record) {
    // Stores the record's map itself, not a copy.
    records.add(record.values);
  }

  public void addTracker(ImpressionTracker tracker) {
    trackers.add(tracker);
  }

  public void report() {
    for (ImpressionTracker tracker : trackers) {
      records.addAll(tracker.records);
      // Clearing the tracker keeps the next report from sending the same impressions again.
      tracker.records.clear();
    }
    // With nothing collected, no request is made at all.
    if (records.isEmpty()) {
      return;
    }
    Map<String, Object> body = new HashMap<String, Object>();
    body.put("type", type);
    body.put("wall_id", wallId);
    body.put("records", records);
    WallRequester.report(new JSONObject(body));
    records.clear();
  }
}
