package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/** The rules of the migrations in a federation: their types and the priority of their volumes. */
public class FederationPolicyViewV1 {
  private String uid;
  private List<String> migrationTypes;
  private String defaultPriority;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public List<String> getMigrationTypes() {
    return migrationTypes;
  }

  public void setMigrationTypes(List<String> migrationTypes) {
    this.migrationTypes = migrationTypes;
  }

  public String getDefaultPriority() {
    return defaultPriority;
  }

  public void setDefaultPriority(String defaultPriority) {
    this.defaultPriority = defaultPriority;
  }
}
