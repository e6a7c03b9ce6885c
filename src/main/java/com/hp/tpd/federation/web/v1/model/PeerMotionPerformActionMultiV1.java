package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/**
 * The peer motions a multi-select action names.
 */
public class PeerMotionPerformActionMultiV1 {
  private List<String> uids;

  public List<String> getUids() {
    return uids;
  }
}
