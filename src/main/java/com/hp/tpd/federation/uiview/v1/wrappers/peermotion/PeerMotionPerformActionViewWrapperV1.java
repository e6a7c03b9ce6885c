/*
 * A peer-motion view with a volume count fixed at construction; PeerMotionOverviewViewV1 builds on
 * it.
 */
package com.hp.tpd.federation.uiview.v1.wrappers.peermotion;

import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionBaseViewV1;

public class PeerMotionPerformActionViewWrapperV1 extends PeerMotionBaseViewV1 {
  private final int volumeCount;

  public PeerMotionPerformActionViewWrapperV1(int volumeCount) {
    this.volumeCount = volumeCount;
  }

  public int getVolumeCount() {
    return volumeCount;
  }
}
