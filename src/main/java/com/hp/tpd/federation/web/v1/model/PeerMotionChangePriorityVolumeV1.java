/*
 * The request body for a priority change: one priority applied to every volume named in the list.
 */
package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/** The new priority (HIGH, MEDIUM or LOW) of the named volumes of a peer motion. */
public class PeerMotionChangePriorityVolumeV1 {
  private String priority;
  private List<String> volumes;

  public String getPriority() {
    return priority;
  }

  public List<String> getVolumes() {
    return volumes;
  }
}
