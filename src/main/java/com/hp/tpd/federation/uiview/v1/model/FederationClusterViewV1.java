/*
 * Immutable view of a federation cluster, carried as BaseHypermedia: uid, name, version, member
 * system names and the number of migration sources, all fixed at construction.
 */
package com.hp.tpd.federation.uiview.v1.model;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.List;

public class FederationClusterViewV1 extends BaseHypermedia {
  private final String uid;
  private final String name;
  private final int version;
  /**
   * The list is kept as passed, not copied, so changes the caller makes to it show through this
   * view.
   */
  private final List<String> systemNames;
  private final int migrationSourceCount;

  public FederationClusterViewV1(String uid, String name, int version, List<String> systemNames,
      int migrationSourceCount) {
    this.uid = uid;
    this.name = name;
    this.version = version;
    this.systemNames = systemNames;
    this.migrationSourceCount = migrationSourceCount;
  }

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public int getVersion() {
    return version;
  }

  public List<String> getSystemNames() {
    return systemNames;
  }

  public int getMigrationSourceCount() {
    return migrationSourceCount;
  }
}
