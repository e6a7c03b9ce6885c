/*
 * Immutable view of a federation member's capabilities: its smartSAN flag and the peer protocols
 * it lists.
 */
package com.hp.tpd.federation.uiview.v1.model;

import java.util.List;

public class FederationCapabilityViewV1 extends NamedViewV1 {
  private final boolean smartSAN;
  private final List<String> peerProtocols;

  public FederationCapabilityViewV1(String uid, boolean smartSAN, List<String> peerProtocols) {
    // No name is given, so only the uid identifies it.
    super(uid, null);
    this.smartSAN = smartSAN;
    this.peerProtocols = peerProtocols;
  }

  public boolean isSmartSAN() {
    return smartSAN;
  }

  public List<String> getPeerProtocols() {
    return peerProtocols;
  }
}
