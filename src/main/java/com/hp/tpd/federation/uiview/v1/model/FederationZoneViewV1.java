package com.hp.tpd.federation.uiview.v1.model;

import com.hp.tpd.federation.web.v1.model.RecommendedZonesV1.Zone;

import java.util.List;

/** The SAN zones recommended between the members of a federation. */
public class FederationZoneViewV1 {
  private String uid;
  private List<Zone> zones;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public List<Zone> getZones() {
    return zones;
  }

  public void setZones(List<Zone> zones) {
    this.zones = zones;
  }
}
