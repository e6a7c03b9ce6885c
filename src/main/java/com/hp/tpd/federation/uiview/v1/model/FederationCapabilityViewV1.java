package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

/** What a federation can do. */
public class FederationCapabilityViewV1 {
  private String uid;
  private int maxSystems;
  private boolean canAddSystems;
  private List<String> peerProtocols;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public int getMaxSystems() {
    return maxSystems;
  }

  public void setMaxSystems(int maxSystems) {
    this.maxSystems = maxSystems;
  }

  public boolean isCanAddSystems() {
    return canAddSystems;
  }

  public void setCanAddSystems(boolean canAddSystems) {
    this.canAddSystems = canAddSystems;
  }

  public List<String> getPeerProtocols() {
    return peerProtocols;
  }

  public void setPeerProtocols(List<String> peerProtocols) {
    this.peerProtocols = peerProtocols;
  }
}
