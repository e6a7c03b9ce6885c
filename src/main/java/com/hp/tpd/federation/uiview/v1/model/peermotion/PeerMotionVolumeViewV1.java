/*
 * A volume row of a peer motion: the set-row fields filled through setters, plus a priority and a
 * provisioning type fixed at construction.
 */
package com.hp.tpd.federation.uiview.v1.model.peermotion;

public class PeerMotionVolumeViewV1 extends PeerMotionVolumeSetViewV1 {
  private final String priority;
  private final String provisioningType;

  public PeerMotionVolumeViewV1(String priority, String provisioningType) {
    this.priority = priority;
    this.provisioningType = provisioningType;
  }

  public String getPriority() {
    return priority;
  }

  public String getProvisioningType() {
    return provisioningType;
  }
}
