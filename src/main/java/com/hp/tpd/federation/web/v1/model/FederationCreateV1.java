package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/**
 * The name and member systems of a federation to create, import or edit.
 */
public class FederationCreateV1 {
  private String name;
  private List<String> systemWWNs;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<String> getSystemWWNs() {
    return systemWWNs;
  }

  public void setSystemWWNs(List<String> systemWWNs) {
    this.systemWWNs = systemWWNs;
  }
}
