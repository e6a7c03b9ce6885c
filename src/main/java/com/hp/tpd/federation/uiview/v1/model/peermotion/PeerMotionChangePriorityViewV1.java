/*
 * Change-priority dialog data for a peer motion: the shared peer-motion fields plus its volumes,
 * each carrying a priority.
 */
package com.hp.tpd.federation.uiview.v1.model.peermotion;

import java.util.List;

public class PeerMotionChangePriorityViewV1 extends PeerMotionBaseViewV1 {
  private final List<PeerMotionVolumeViewV1> volumes;

  public PeerMotionChangePriorityViewV1(List<PeerMotionVolumeViewV1> volumes) {
    this.volumes = volumes;
  }

  public List<PeerMotionVolumeViewV1> getVolumes() {
    return volumes;
  }
}
