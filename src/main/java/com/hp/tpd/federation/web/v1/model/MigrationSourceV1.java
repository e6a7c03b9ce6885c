/*
 * A request part naming a system by WWN; MigrationCreateV1.Destination extends it.
 */
package com.hp.tpd.federation.web.v1.model;

public class MigrationSourceV1 {
  private String systemWWN;

  public String getSystemWWN() {
    return systemWWN;
  }
}
