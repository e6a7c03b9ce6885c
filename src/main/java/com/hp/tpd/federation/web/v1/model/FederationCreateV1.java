package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/** Placeholder until issue 3's FederationCreateV1 lands: the member systems of a federation. */
public class FederationCreateV1 {
  private List<String> systemWWNs;

  public List<String> getSystemWWNs() {
    return systemWWNs;
  }

  public void setSystemWWNs(List<String> systemWWNs) {
    this.systemWWNs = systemWWNs;
  }
}
