package com.hp.tpd.federation.uiview.v1.model;

/** The overview of a federation: its systems, migration sources, migrations and capacity. */
public class FederationOverviewV1 {
  private String uid;
  private String name;
  private int systemCount;
  private int migrationSourceCount;
  private int activeMigrationCount;
  private long totalCapacityMiB;
  private long freeCapacityMiB;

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

  public int getSystemCount() {
    return systemCount;
  }

  public void setSystemCount(int systemCount) {
    this.systemCount = systemCount;
  }

  public int getMigrationSourceCount() {
    return migrationSourceCount;
  }

  public void setMigrationSourceCount(int migrationSourceCount) {
    this.migrationSourceCount = migrationSourceCount;
  }

  public int getActiveMigrationCount() {
    return activeMigrationCount;
  }

  public void setActiveMigrationCount(int activeMigrationCount) {
    this.activeMigrationCount = activeMigrationCount;
  }

  public long getTotalCapacityMiB() {
    return totalCapacityMiB;
  }

  public void setTotalCapacityMiB(long totalCapacityMiB) {
    this.totalCapacityMiB = totalCapacityMiB;
  }

  public long getFreeCapacityMiB() {
    return freeCapacityMiB;
  }

  public void setFreeCapacityMiB(long freeCapacityMiB) {
    this.freeCapacityMiB = freeCapacityMiB;
  }
}
