/*
 * Holds a federation's peer links as a list of immutable PeerLink rows under the federation's uid,
 * with no name.
 */
package com.hp.tpd.federation.uiview.v1.model;

import java.util.ArrayList;
import java.util.List;

/** The peer links of a federation: a peer port of one member to a host port of another. */
public class FederationPeerLinkViewV1 extends NamedViewV1 {
  /**
   * One link, held as text: the local system and its peer port, the remote system and port it
   * reaches, the fabric, and the link state.
   */
  public static class PeerLink {
    private final String system;
    private final String peerPort;
    private final String remoteSystem;
    private final String remotePort;
    private final String fabric;
    private final String linkState;

    public PeerLink(String system, String peerPort, String remoteSystem, String remotePort,
        String fabric, String linkState) {
      this.system = system;
      this.peerPort = peerPort;
      this.remoteSystem = remoteSystem;
      this.remotePort = remotePort;
      this.fabric = fabric;
      this.linkState = linkState;
    }

    public String getSystem() {
      return system;
    }

    public String getPeerPort() {
      return peerPort;
    }

    public String getRemoteSystem() {
      return remoteSystem;
    }

    public String getRemotePort() {
      return remotePort;
    }

    public String getFabric() {
      return fabric;
    }

    public String getLinkState() {
      return linkState;
    }
  }

  /**
   * Starts empty and is never replaced; callers add links through getPeerLinks, which returns this
   * live list rather than a copy.
   */
  private final List<PeerLink> peerLinks = new ArrayList<>();

  /**
   * Passes null as the name, so only the uid identifies the federation.
   */
  public FederationPeerLinkViewV1(String uid) {
    super(uid, null);
  }

  public List<PeerLink> getPeerLinks() {
    return peerLinks;
  }
}
