/*
 * An overview of a peer motion: the volume count held by its parent, plus the numbers of completed
 * volumes and volume sets.
 */
package com.hp.tpd.federation.uiview.v1.model.peermotion;

import com.hp.tpd.federation.uiview.v1.wrappers.peermotion.PeerMotionPerformActionViewWrapperV1;

public class PeerMotionOverviewViewV1 extends PeerMotionPerformActionViewWrapperV1 {
  private final int completedVolumeCount;
  private final int volumeSetCount;

  /**
   * The counts are taken as given; no check ties completedVolumeCount to volumeCount.
   */
  public PeerMotionOverviewViewV1(int volumeCount, int completedVolumeCount, int volumeSetCount) {
    super(volumeCount);
    this.completedVolumeCount = completedVolumeCount;
    this.volumeSetCount = volumeSetCount;
  }

  public int getCompletedVolumeCount() {
    return completedVolumeCount;
  }

  public int getVolumeSetCount() {
    return volumeSetCount;
  }
}
