/*
 * A migration request: one source system, a migration type and a resource type, and a list of
 * destinations. Each destination gives its systemWWN, taken from MigrationSourceV1, and the items
 * it receives.
 */
package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/** Items of one resource type to migrate from a source, each destination with its own. */
public class MigrationCreateV1 {
  private String sourceSystemWWN;
  private String migrationType;
  private String resourceType;
  private List<Destination> destinations;

  /**
   * Reuses MigrationSourceV1 only for its systemWWN field.
   */
  public static class Destination extends MigrationSourceV1 {
    private List<String> items;

    public List<String> getItems() {
      return items;
    }
  }

  public String getSourceSystemWWN() {
    return sourceSystemWWN;
  }

  public String getMigrationType() {
    return migrationType;
  }

  public String getResourceType() {
    return resourceType;
  }

  public List<Destination> getDestinations() {
    return destinations;
  }
}
