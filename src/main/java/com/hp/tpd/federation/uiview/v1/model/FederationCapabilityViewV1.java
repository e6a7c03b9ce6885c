package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/** What the members of a federation can do: Smart SAN zoning, the protocols of their peer ports. */
public class FederationCapabilityViewV1 {
  private String uid;
  private boolean smartSAN;
  private List<String> peerProtocols;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public boolean isSmartSAN() {
    return smartSAN;
  }

  public void setSmartSAN(boolean smartSAN) {
    this.smartSAN = smartSAN;
  }

  public List<String> getPeerProtocols() {
    return peerProtocols;
  }

  public void setPeerProtocols(List<String> peerProtocols) {
    this.peerProtocols = peerProtocols;
  }
}
