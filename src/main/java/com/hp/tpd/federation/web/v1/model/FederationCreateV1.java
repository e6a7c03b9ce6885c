package com.hp.tpd.federation.web.v1.model;

/**
 * The name and member systems of a federation to create, import or edit.
 */
public class FederationCreateV1 extends GetZonesForFederationArraysV1 {
  private String name;

  public String getName() {
    return name;
  }
}
