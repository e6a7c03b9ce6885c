/*
 * Details of a new volume set: its name, its volumes and hosts, and the system they come from,
 * which the caller sets after construction.
 */
package com.hp.tpd.federation.uiview.v1.model.Migration;

public class VolumeSetDetailsViewV1 extends MigrateSourceItemDetailsViewV1 {
  private final String name;
  private String systemWWN;

  public VolumeSetDetailsViewV1(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getSystemWWN() {
    return systemWWN;
  }

  public void setSystemWWN(String systemWWN) {
    this.systemWWN = systemWWN;
  }
}
