package com.hp.tpd.federation.uiview.v1.model;

/** The policies of a federation. */
public class FederationPolicyViewV1 {
  private String uid;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }
}
