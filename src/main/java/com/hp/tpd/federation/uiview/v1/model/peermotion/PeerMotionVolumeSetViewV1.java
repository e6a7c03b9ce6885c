/*
 * A mutable row for a peer motion's volume set: its name, the UID of its associated resource, and
 * its state and status, each set on its own.
 */
package com.hp.tpd.federation.uiview.v1.model.peermotion;

public class PeerMotionVolumeSetViewV1 {
  private String name;
  /**
   * PeerMotionVolumeViewV1 inherits these four fields, so a volume row has them too.
   */
  private String associatedResourceUid;
  private String state;
  private String status;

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
}
