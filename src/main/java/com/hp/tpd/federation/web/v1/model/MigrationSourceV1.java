package com.hp.tpd.federation.web.v1.model;

/**
 * A migration source: an array or an external array.
 */
public class MigrationSourceV1 {
  private String systemWWN;

  public String getSystemWWN() {
    return systemWWN;
  }
}
