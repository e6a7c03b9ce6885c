package com.hp.tpd.federation.uiview.v1.model.peermotion;

/** The overview of a peer motion: how many of its volumes have moved. */
public class PeerMotionOverviewViewV1 extends PeerMotionBaseViewV1 {
  private int volumeCount;
  private int completedVolumeCount;
  private int volumeSetCount;

  public int getVolumeCount() {
    return volumeCount;
  }

  public void setVolumeCount(int volumeCount) {
    this.volumeCount = volumeCount;
  }

  public int getCompletedVolumeCount() {
    return completedVolumeCount;
  }

  public void setCompletedVolumeCount(int completedVolumeCount) {
    this.completedVolumeCount = completedVolumeCount;
  }

  public int getVolumeSetCount() {
    return volumeSetCount;
  }

  public void setVolumeSetCount(int volumeSetCount) {
    this.volumeSetCount = volumeSetCount;
  }
}
