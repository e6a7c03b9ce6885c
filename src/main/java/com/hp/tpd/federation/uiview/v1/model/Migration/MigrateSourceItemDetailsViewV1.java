/*
 * The volumes and hosts of a migration source item; the caller fills both lists in place.
 */
package com.hp.tpd.federation.uiview.v1.model.Migration;

import com.hp.tpd.federation.uiview.v1.wrappers.OIUVolumesViewWrapperV1;

import java.util.ArrayList;
import java.util.List;

public class MigrateSourceItemDetailsViewV1 {
  private final List<OIUVolumesViewWrapperV1> volumes = new ArrayList<>();
  private final List<String> hosts = new ArrayList<>();

  public List<OIUVolumesViewWrapperV1> getVolumes() {
    return volumes;
  }

  public List<String> getHosts() {
    return hosts;
  }

  /**
   * Sums the volumes' sizes anew on each call, so later additions count; an empty list gives 0.
   */
  public long getSizeMiB() {
    return volumes.stream().mapToLong(OIUVolumesViewWrapperV1::getSizeMiB).sum();
  }
}
