/*
 * Port-reconfiguration dialog data: callers fill the list returned by getPorts in place, since the
 * class has no setter.
 */
package com.hp.tpd.federation.uiview.v1.model;

import java.util.ArrayList;
import java.util.List;

public class FederationPortReconfigureDlgDataViewV1 {
  private final List<String> ports = new ArrayList<>();

  /** "system name port position" of each port */
  public List<String> getPorts() {
    return ports;
  }
}
