package com.hp.tpd.federation.uiview.v1.model.peermotion;

import java.util.List;

/** The change-priority dialog of a peer motion: its volumes with their priorities. */
public class PeerMotionChangePriorityViewV1 extends PeerMotionBaseViewV1 {
  private List<PeerMotionVolumeViewV1> volumes;

  public List<PeerMotionVolumeViewV1> getVolumes() {
    return volumes;
  }

  public void setVolumes(List<PeerMotionVolumeViewV1> volumes) {
    this.volumes = volumes;
  }
}
