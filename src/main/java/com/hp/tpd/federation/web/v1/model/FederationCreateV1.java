/*
 * The create-federation request body: a name added to the inherited systemWWNs list.
 */
package com.hp.tpd.federation.web.v1.model;

public class FederationCreateV1 extends GetZonesForFederationArraysV1 {
  private String name;

  public String getName() {
    return name;
  }
}
