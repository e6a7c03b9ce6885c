package com.hp.tpd.federation.uiview.v1.wrappers.peermotion;

import com.hp.tpd.federation.uiview.v1.model.peermotion.PeerMotionBaseViewV1;

/** A peer motion that a multi-select action (delete, takeover) names, as its dialog lists it. */
public class PeerMotionPerformActionViewWrapperV1 extends PeerMotionBaseViewV1 {
  private int volumeCount;

  public int getVolumeCount() {
    return volumeCount;
  }

  public void setVolumeCount(int volumeCount) {
    this.volumeCount = volumeCount;
  }
}
