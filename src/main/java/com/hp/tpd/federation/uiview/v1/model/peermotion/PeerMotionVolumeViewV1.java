package com.hp.tpd.federation.uiview.v1.model.peermotion;

/** A volume of a peer motion. */
public class PeerMotionVolumeViewV1 {
  private String name;
  private String associatedResourceUid;
  private String state;
  private String status;
  private String priority;
  private String provisioningType;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAssociatedResourceUid() {
    return associatedResourceUid;
  }

  public void setAssociatedResourceUid(String associatedResourceUid) {
    this.associatedResourceUid = associatedResourceUid;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getPriority() {
    return priority;
  }

  public void setPriority(String priority) {
    this.priority = priority;
  }

  public String getProvisioningType() {
    return provisioningType;
  }

  public void setProvisioningType(String provisioningType) {
    this.provisioningType = provisioningType;
  }
}
