/*
 * A request body of array WWNs; FederationCreateV1 extends it with a name.
 */
package com.hp.tpd.federation.web.v1.model;

import java.util.List;

public class GetZonesForFederationArraysV1 {
  private List<String> systemWWNs;

  public List<String> getSystemWWNs() {
    return systemWWNs;
  }
}
