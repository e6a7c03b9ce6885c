/*
 * The result of zone recommendation: an optional system WWN and a list of zones, each zone a name,
 * a fabric and member names. It is built in one call and keeps the lists as passed.
 */
package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/** SAN zones recommended toward one member (systemWWN) or among arrays (none). */
public class RecommendedZonesV1 {
  private final String systemWWN;
  private final List<Zone> zones;

  /**
   * FederationZoneViewV1 carries this same type.
   */
  public static class Zone {
    private final String name;
    private final String fabric;
    /**
     * Kept as given, with no check on order or duplicates.
     */
    private final List<String> members;

    public Zone(String name, String fabric, List<String> members) {
      this.name = name;
      this.fabric = fabric;
      this.members = members;
    }

    public String getName() {
      return name;
    }

    public String getFabric() {
      return fabric;
    }

    public List<String> getMembers() {
      return members;
    }
  }

  public RecommendedZonesV1(String systemWWN, List<Zone> zones) {
    this.systemWWN = systemWWN;
    this.zones = zones;
  }

  public String getSystemWWN() {
    return systemWWN;
  }

  public List<Zone> getZones() {
    return zones;
  }
}
