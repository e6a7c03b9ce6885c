/*
 * Two lists of names, volumes and hosts, read from the request body; there are no setters.
 */
package com.hp.tpd.federation.web.v1.model;

import java.util.List;

/** The volumes and hosts to import from an external source; null for all. */
public class OIUImportConfigV1 {
  private List<String> volumes;
  private List<String> hosts;

  public List<String> getVolumes() {
    return volumes;
  }

  public List<String> getHosts() {
    return hosts;
  }
}
