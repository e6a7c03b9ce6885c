/*
 * A federation view of recommended SAN zones, reusing RecommendedZonesV1.Zone, with a UID and a
 * null name.
 */
package com.hp.tpd.federation.uiview.v1.model;

import com.hp.tpd.federation.web.v1.model.RecommendedZonesV1.Zone;

import java.util.List;

public class FederationZoneViewV1 extends NamedViewV1 {
  private final List<Zone> zones;

  public FederationZoneViewV1(String uid, List<Zone> zones) {
    super(uid, null);
    this.zones = zones;
  }

  public List<Zone> getZones() {
    return zones;
  }
}
