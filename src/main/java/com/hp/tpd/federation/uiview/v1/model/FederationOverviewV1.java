/*
 * Immutable summary of one federation for its overview: member, migration-source and
 * active-migration counts, plus total and free capacity, all fixed at construction.
 */
package com.hp.tpd.federation.uiview.v1.model;

public class FederationOverviewV1 extends NamedViewV1 {
  private final int systemCount;
  private final int migrationSourceCount;
  private final int activeMigrationCount;
  /**
   * Capacities are longs in MiB, so a total above 2,147,483,647 MiB (about 2 PiB) still fits; free
   * capacity is stored as given, with no check against the total.
   */
  private final long totalCapacityMiB;
  private final long freeCapacityMiB;

  public FederationOverviewV1(String uid, String name, int systemCount, int migrationSourceCount,
      int activeMigrationCount, long totalCapacityMiB, long freeCapacityMiB) {
    super(uid, name);
    this.systemCount = systemCount;
    this.migrationSourceCount = migrationSourceCount;
    this.activeMigrationCount = activeMigrationCount;
    this.totalCapacityMiB = totalCapacityMiB;
    this.freeCapacityMiB = freeCapacityMiB;
  }

  public int getSystemCount() {
    return systemCount;
  }

  public int getMigrationSourceCount() {
    return migrationSourceCount;
  }

  public int getActiveMigrationCount() {
    return activeMigrationCount;
  }

  public long getTotalCapacityMiB() {
    return totalCapacityMiB;
  }

  public long getFreeCapacityMiB() {
    return freeCapacityMiB;
  }
}
