/*
 * An immutable description of a federation: its UID, name and version, plus the WWNs of its member
 * systems and of its migration sources. The lists are kept as passed, not copied. Unlike the
 * views, it does not extend NamedViewV1.
 */
package com.hp.tpd.federation.web.v1.model;

import java.util.List;

public class FederationClusterV1 {
  private final String uid;
  private final String name;
  private final int version;
  private final List<String> systemWWNs;
  private final List<String> migrationSourceWWNs;

  public FederationClusterV1(String uid, String name, int version, List<String> systemWWNs,
      List<String> migrationSourceWWNs) {
    this.uid = uid;
    this.name = name;
    this.version = version;
    this.systemWWNs = systemWWNs;
    this.migrationSourceWWNs = migrationSourceWWNs;
  }

  public String getUid() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public int getVersion() {
    return version;
  }

  public List<String> getSystemWWNs() {
    return systemWWNs;
  }

  public List<String> getMigrationSourceWWNs() {
    return migrationSourceWWNs;
  }
}
