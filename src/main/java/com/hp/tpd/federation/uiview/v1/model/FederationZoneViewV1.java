package com.hp.tpd.federation.uiview.v1.model;

/** The SAN zones recommended between the members of a federation. */
public class FederationZoneViewV1 {
  private String uid;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }
}
