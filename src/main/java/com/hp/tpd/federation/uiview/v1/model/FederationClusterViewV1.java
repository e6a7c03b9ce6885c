package com.hp.tpd.federation.uiview.v1.model;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.List;

/** A federation as its views list it. */
public class FederationClusterViewV1 extends BaseHypermedia {
  private String uid;
  private String name;
  private int version;
  private List<String> systemNames;
  private int migrationSourceCount;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public List<String> getSystemNames() {
    return systemNames;
  }

  public void setSystemNames(List<String> systemNames) {
    this.systemNames = systemNames;
  }

  public int getMigrationSourceCount() {
    return migrationSourceCount;
  }

  public void setMigrationSourceCount(int migrationSourceCount) {
    this.migrationSourceCount = migrationSourceCount;
  }
}
