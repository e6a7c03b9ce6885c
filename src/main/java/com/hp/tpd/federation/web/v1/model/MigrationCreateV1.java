package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/**
 * A migration of items of one resource type (VIRTUALVOLUMES, VVSETS, HOSTS, HOSTSETS) from a
 * source to one or more members, each destination with its own items.
 */
public class MigrationCreateV1 {
  private String sourceSystemWWN;
  private String migrationType;
  private String resourceType;
  private List<Destination> destinations;

  public static class Destination {
    private String systemWWN;
    private List<String> items;

    public String getSystemWWN() {
      return systemWWN;
    }

    public void setSystemWWN(String systemWWN) {
      this.systemWWN = systemWWN;
    }

    public List<String> getItems() {
      return items;
    }

    public void setItems(List<String> items) {
      this.items = items;
    }
  }

  public String getSourceSystemWWN() {
    return sourceSystemWWN;
  }

  public void setSourceSystemWWN(String sourceSystemWWN) {
    this.sourceSystemWWN = sourceSystemWWN;
  }

  public String getMigrationType() {
    return migrationType;
  }

  public void setMigrationType(String migrationType) {
    this.migrationType = migrationType;
  }

  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public List<Destination> getDestinations() {
    return destinations;
  }

  public void setDestinations(List<Destination> destinations) {
    this.destinations = destinations;
  }
}
