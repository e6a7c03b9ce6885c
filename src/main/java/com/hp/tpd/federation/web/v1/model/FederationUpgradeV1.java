/*
 * The upgrade request body, naming the federation to upgrade by its UID.
 */
package com.hp.tpd.federation.web.v1.model;

public class FederationUpgradeV1 {
  private String federationUID;

  public String getFederationUID() {
    return federationUID;
  }
}
