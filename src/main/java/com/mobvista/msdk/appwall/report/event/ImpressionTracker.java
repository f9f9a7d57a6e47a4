package com.mobvista.msdk.appwall.report.event;

import com.mobvista.msdk.core.entity.Campaign;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the campaigns that a tab showed, a section at a time; the ReportEvent that it was added
 * to sends them.
 */
public class ImpressionTracker {
  final List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

  public void track(List<Campaign> campaigns, String name, String section, String unitId) {
    for (Campaign campaign : campaigns) {
      Map<String, Object> record = new LinkedHashMap<String, Object>();
      record.put("campaign_id", campaign.getCampaignId());
      record.put("name", name);
      record.put("section", section);
      record.put("unit_id", unitId);
      records.add(record);
    }
  }
}
