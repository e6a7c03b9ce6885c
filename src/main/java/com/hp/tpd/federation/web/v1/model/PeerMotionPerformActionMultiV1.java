/*
 * A request body naming several peer motions by UID, so one action applies to all of them.
 */
package com.hp.tpd.federation.web.v1.model;

import java.util.List;

public class PeerMotionPerformActionMultiV1 {
  private List<String> uids;

  public List<String> getUids() {
    return uids;
  }
}
